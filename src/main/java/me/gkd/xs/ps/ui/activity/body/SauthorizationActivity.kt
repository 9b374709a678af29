/*
 * Collects a user's consent, which is a signature image plus a confirmation checkbox, and reports
 * it to the caller when the screen closes. The caller's extra may carry an existing signature,
 * which is shown and locked; otherwise the image and camera buttons open SignatureActivity, and
 * loadSignature loads the url it returns. signatureReady is set by the Glide callbacks and gates
 * the complete button. onBackPressed always returns RESULT_OK with a "check" flag and clears
 * AppCache.isAuthor when consent is incomplete. A picture-selector result is instead uploaded
 * through the view model as a multipart form, and observeData shows the outcome as a toast.
 */
package me.gkd.xs.ps.ui.activity.body

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupToolbar
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.viewmodel.request.SauthorizationViewModel
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class SauthorizationActivity : BaseActivity<BaseViewModel>() {

    private val viewModel by viewModels<SauthorizationViewModel>()

    /**
     * True once a signature image has loaded, or after a failed load when the caller supplied a
     * signature; both the complete button and onBackPressed require it.
     */
    private var signatureReady = false

    private fun loadSignature(signature: Any?) {
        val options = RequestOptions()
            .placeholder(R.mipmap.icon_top_bg)
            .error(R.mipmap.icon_top_bg)
        Glide.with(this).load(signature).addListener(object :
            RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // A failed load still counts as ready when the caller passed a signature, so a
                // preset signature never blocks completion.
                signatureReady = getSignature(intent).isNotEmpty()
                PromptHelper.showToast(getString(R.string.load_electronic_fail))
                // Returning false lets Glide go on to show the error drawable in the view.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                signatureReady = true
                return false
            }

        })
            .apply(options)
            .into(findViewById<ImageView>(R.id.iv_autograph))
    }

    fun initListeners() {
        //如果intent中有值，默认电子签字，设置不可编辑
        if(getSignature(intent).isNotEmpty()){
            findViewById<TextView>(R.id.tv_photo).text=Html.fromHtml(getString(R.string.signature))
            findViewById<ImageView>(R.id.iv_autograph).isClickable=false
            loadSignature(getSignature(intent))
        }

        //签名
        findViewById<ImageView>(R.id.iv_autograph).setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // The result comes back in onActivityResult under the request code resultBack.
            SignatureActivity.start(this@SauthorizationActivity, resultBack)
        }
        // setOnClickListener makes the view clickable again, so the lock set earlier has to be
        // reapplied after the listener is attached.
        if(getSignature(intent).isNotEmpty()) findViewById<ImageView>(R.id.iv_autograph).isClickable=false

        findViewById<ImageView>(R.id.iv_camera).setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            SignatureActivity.start(this@SauthorizationActivity, resultBack)
        }

        //完成
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
                if (ClickGuard.isFastClick()) {
                    return@setOnClickListener
                }
                // The checks run in order, signature first and then the checkbox; only when both
                // pass is isAuthor set true and the screen closed through onBackPressed, which
                // then reports check=true.
                if (!signatureReady) {
                    AppCache.isAuthor = false
                    Toast.makeText(this@SauthorizationActivity,getString(R.string.signature_remind),Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                if (!findViewById<CheckBox>(R.id.cb_sure).isChecked) {
                    findViewById<CheckBox>(R.id.cb_sure).isChecked = false
                    Toast.makeText(this@SauthorizationActivity,getString(R.string.checked_remind),Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                findViewById<CheckBox>(R.id.cb_sure).isChecked = true
                AppCache.isAuthor = true
                onBackPressed()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColorTransform(R.color.transparent)
        immersionBar.statusBarDarkFont(true)
        immersionBar.fitsSystemWindows(true)
        immersionBar.init()


        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(
            toolbar,
            resources.getString(R.string.consent)
        ) {
            onBackPressed()
        }
        toolbar.background = resources.getDrawable(R.color.white)


        // Starts unchecked on each creation, so consent must be ticked again every time the screen
        // opens.
        findViewById<CheckBox>(R.id.cb_sure).isChecked = false
        initListeners()
    }

    override fun observeData() {
        // updateState reports the upload started from the picture-selector branch in
        // onActivityResult.
        viewModel.updateState.observe(this@SauthorizationActivity, {
            if (it.isSuccess) {
                PromptHelper
                    .showToast(getString(R.string.update_electronic_success))
            } else PromptHelper.showToast(getString(R.string.update_electronic_fail))
        })
        viewModel.resultState.observe(this@SauthorizationActivity, {
            Log.e("wan", it.toString())
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results are ignored, leaving signatureReady and the shown image unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // picture selector result
                188 -> {
                    // Only the first selected item is used.
                    val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    val file = File(selectList[0].realPath)
                    // The parts are added to the view model's builder before postSauthorData sends
                    // it; AppCache.user must be non-null here.
                    viewModel.requestBuilder.apply {
                        setType(MultipartBody.FORM)
                        addFormDataPart(
                            "UserID", AppCache.user!!.userID
                        )
                        addFormDataPart(
                            "images", file.name,
                            RequestBody.create(MediaType.parse("image/*"), file)
                        )
                        addFormDataPart("Type", "2")
                    }
                    // The local file is shown at once, and its load sets signatureReady whether or
                    // not the upload succeeds.
                    loadSignature(file.path)
                    viewModel.postSauthorData()
                }
                resultBack -> {
                    Log.e("wan", "结果回调：" + resultBack.toString())
                    // SignatureActivity returns the saved signature's location in the "url" extra;
                    // data must be non-null here.
                    loadSignature(data!!.getStringExtra("url"))
                }
                else -> {
                    Log.e("wan", "结果回调：else")
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_sauthorization

    companion object {
        private const val Signature = "ElectronicSignature"
        private const val resultBack = 10001

        /**
         * request is the caller's request code, and the caller's onActivityResult receives the
         * "check" extra set in onBackPressed.
         */
        fun start(activity: Activity, string: String, request: Int) {
            val intent = Intent(activity, SauthorizationActivity::class.java).also {
                it.putExtra(Signature, string)
            }
            activity.startActivityForResult(intent, request)
        }

        /**
         * Throws when the extra is absent, so every caller of start must pass a non-null string;
         * an empty string means no preset signature.
         */
        fun getSignature(intent: Intent): String = intent.getStringExtra(Signature)!!

    }

    /**
     * The toolbar, the complete button and the system back key all end here with RESULT_OK, so the
     * caller must read "check" to learn whether consent was given.
     */
    override fun onBackPressed() {

        Intent().also {
            this@SauthorizationActivity.setResult(RESULT_OK, it)
            // These are the same two conditions the complete button checks; passing here leaves
            // AppCache.isAuthor as it was rather than setting it.
            if (signatureReady && findViewById<CheckBox>(R.id.cb_sure).isChecked) {
                Log.e("http", "back press isSignature true")
                findViewById<CheckBox>(R.id.cb_sure).isChecked = true
                it.putExtra("check", true)
                Log.e("http", "back press finish")
                finish()
            } else {
                Log.e("http", "back press isSignature false")
                findViewById<CheckBox>(R.id.cb_sure).isChecked = false
                // On this path isAuthor is cleared, since the checkbox is left unchecked or the
                // signature is missing.
                AppCache.isAuthor = false
                it.putExtra("check", false)
                Log.e("http", "back press finish")
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()

    }
}
