/*
 * Lets the user draw a signature, pick a stroke width, clear the drawing and upload it. Tapping
 * save takes the pad's bitmap and passes it to saveSignature. saveSignature picks a file name,
 * then saveBitmap writes the drawing as a PNG on a white background. saveSignature then adds that
 * file, the cached user ID and a type field to the view model's multipart builder and posts it.
 * observeData reacts to the reply: on success it hands the returned string back to the caller and
 * shows a dialog that closes the screen, and otherwise it shows a toast.
 */
package me.gkd.xs.ps.ui.activity.body

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.github.gcacace.signaturepad.views.SignaturePad
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import me.gkd.xs.ps.R
import me.gkd.xs.ext.parseState
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupToolbar
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.viewmodel.request.SauthorizationViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SignatureActivity : BaseActivity<BaseViewModel>() {

    private val viewModel: SauthorizationViewModel by viewModels()


    private var isApplying = false;

    /**
     * Base name of the PNG, without extension. saveSignature sets it and saveBitmap reads it, so
     * it must be assigned before saveBitmap runs or both steps would use a stale name.
     */
    private var fileName = ""

    companion object {
        /**
         * Started for a result: on a successful upload the caller receives result code -1 with the
         * string under the "url" extra.
         */
        fun start(activity: AppCompatActivity, requestCode: Int) {
            val intent = Intent(activity, SignatureActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }


    override fun initView(savedInstanceState: Bundle?) {

        initToolbar()
        initListeners()
    }

    override fun getLayoutId(): Int = R.layout.activity_signature

    override fun observeData() {
        // Only failures surface here, as a toast of the error message; a successful state is
        // ignored.
        viewModel.updateState.observe(this, Observer { uiState ->
            if (!uiState.isSuccess) {
                PromptHelper.showToast(uiState.errorMsg)
            }
        })

        viewModel.resultState.observe(this, Observer { resultState ->
            isApplying = false
            // The first lambda runs on success with the server's string, the second on failure,
            // where a fixed upload-failed toast is shown.
            parseState(resultState, { data: String ->
                val intent: Intent = Intent();
                intent.putExtra("url", data)
                // -1 is Activity.RESULT_OK. It is set before the dialog, so the result is already
                // in place whichever way the activity finishes afterwards.
                setResult(-1, intent);
                XPopup.Builder(this)
                    .asConfirm(
                        "",
                        getString(R.string.update_electronic_success),
                        "",
                        getString(R.string.sure),
                        object : OnConfirmListener {
                            override fun onConfirm() {
                                finish()
                            }
                        }, OnCancelListener { }, true
                    )
                    .show()
            }, {
                PromptHelper.showToast("上传失败")
            });


        })
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val title = resources.getString(R.string.please_signature)
        toolbar.setupToolbar(title) {
            finish()
        }
        // Replaces whatever background setupToolbar applied with plain white.
        toolbar.background = resources.getDrawable(R.color.white)
    }


    private fun saveSignature(signature: Bitmap) {
        // A millisecond timestamp, so saves made in different milliseconds write different files
        // instead of overwriting one.
        fileName = System.currentTimeMillis().toString()
        try {
            saveBitmap(signature)
            // Rebuilds the path saveBitmap wrote to. java.io.File collapses the doubled separators
            // and treats the leading slash as relative to the parent, so both paths name the same
            // file.
            val file =
                File(
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "/gkd/" + "/electronicSignature/" + fileName + ".png"
                )
            // Parts go into the builder held by the view model, which postSauthorData then sends.
            val builder = viewModel.requestBuilder
            builder.setType(MultipartBody.FORM)
            builder.addFormDataPart("UserID", AppCache.user!!.userID)
            builder.addFormDataPart("images", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
            builder.addFormDataPart("Type", "2")
            viewModel.postSauthorData()
        } catch (e: IOException) {
            e.printStackTrace()
            PromptHelper.showToast(getString(R.string.save_fail))
        }
    }

    /**
     * 保存照片
     */
    @Throws(IOException::class)
    fun saveBitmap(bitmap: Bitmap) {
        val file =
            File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "gkd/electronicSignature")
        // mkdirs creates both levels at once, so the parent checks below normally find the
        // directories already there.
        if (!file.exists()) {
            file.mkdirs()
        }
        val targetFile = File(file, "$fileName.png")
        targetFile.setExecutable(true, false)//可执行
        targetFile.setReadable(true, false)//可读
        targetFile.setWritable(true, false)//可写
        if (!targetFile.getParentFile().getParentFile().exists()) {
            targetFile.getParentFile().getParentFile().mkdir()
        }
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdir()
        }
        //本质上保存图片就是将bitmap输出一个文件流
        val b: Bitmap = Bitmap.createBitmap(
            bitmap.getWidth(),
            bitmap.getHeight(), Bitmap.Config.ARGB_8888
        )
        // The pad's bitmap can contain transparent pixels. Drawing it over a white-filled
        // ARGB_8888 copy gives the saved PNG an opaque white background.
        val canvas = Canvas(b)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        val out = FileOutputStream(targetFile)
        // PNG is lossless, so the quality value 80 has no effect. The finally block closes the
        // stream even if compress or flush throws.
        try {
            //将资源压缩写入到out流
            b.compress(Bitmap.CompressFormat.PNG, 80, out)
            //刷新保存
            out.flush()
        } finally {
            //关闭流
            out.close()
        }
    }

    /**
     * Each of the three width buttons marks itself with cardview_shap and resets the other two to
     * the background colour. It then sets the pad's minimum and maximum width to the same value
     * (1, 3 or 5), so every stroke has that fixed width instead of varying with drawing speed.
     */
    private fun initListeners() {
        val thin_line = findViewById<TextView>(R.id.tv_thin_line)
        thin_line.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                thin_line.background = resources.getDrawable(R.drawable.cardview_shap)
                val median_line = findViewById<TextView>(R.id.tv_median_line);
                median_line.setBackgroundColor(resources.getColor(R.color.background))
                val thick_line = findViewById<TextView>(R.id.tv_thick_line);
                thick_line.setBackgroundColor(resources.getColor(R.color.background))
                val signaturePad = findViewById<SignaturePad>(R.id.signature)
                // Equal minimum and maximum give a constant 1-pixel-wide line; the other buttons
                // use 3 and 5.
                signaturePad.setMinWidth(1f)
                signaturePad.setMaxWidth(1f)
            }

        })
        val median_line = findViewById<TextView>(R.id.tv_median_line)
        median_line.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val thin_line = findViewById<TextView>(R.id.tv_thin_line);
                thin_line.setBackgroundColor(resources.getColor(R.color.background))
                median_line.background = resources.getDrawable(R.drawable.cardview_shap)
                val thick_line = findViewById<TextView>(R.id.tv_thick_line);
                thick_line.setBackgroundColor(resources.getColor(R.color.background))
                val signaturePad = findViewById<SignaturePad>(R.id.signature)
                signaturePad.setMinWidth(3f)
                signaturePad.setMaxWidth(3f)
            }

        })
        val thick_line = findViewById<TextView>(R.id.tv_thick_line)
        thick_line.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val median_line = findViewById<TextView>(R.id.tv_median_line);
                median_line.setBackgroundColor(resources.getColor(R.color.background))
                val thin_line = findViewById<TextView>(R.id.tv_thin_line);
                thin_line.setBackgroundColor(resources.getColor(R.color.background))
                thick_line.background = resources.getDrawable(R.drawable.cardview_shap)
                val signaturePad = findViewById<SignaturePad>(R.id.signature)
                signaturePad.setMinWidth(5f)
                signaturePad.setMaxWidth(5f)
            }

        })


        val clear = findViewById<TextView>(R.id.tv_clear)
        clear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val signaturePad = findViewById<SignaturePad>(R.id.signature)
                // Erases the drawing only; the chosen width stays as it was.
                signaturePad.clear()
            }

        })
        val save = findViewById<TextView>(R.id.tv_save)
        save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Drops taps that ClickGuard reports as too fast, so a quick double tap does not
                // start two uploads.
                if (ClickGuard.isFastClick()) {
                    return
                }
                val signaturePad = findViewById<SignaturePad>(R.id.signature)
                // Whatever the pad holds is saved and uploaded, with no check for an empty
                // drawing.
                val signatureBitmap = signaturePad.getSignatureBitmap()
                saveSignature(signatureBitmap)
            }

        })
    }
}
