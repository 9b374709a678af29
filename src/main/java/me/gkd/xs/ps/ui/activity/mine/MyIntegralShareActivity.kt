/*
 * Builds a shareable points card from the JSON passed by MyIntegralActivity, with the cached
 * user's name and avatar, the total, per-model points and a three-item share menu. Only the third
 * menu item acts: it snapshots sv_main, writes it as a PNG under the app's external pictures
 * directory, asks the media scanner to index it and offers it through a send chooser. initView
 * must run initUserData before initAdapters, because the point list and shareId come from
 * pointsResponse. It must also run initAdapters before setListeners, which uses shareAdapter.
 */
package me.gkd.xs.ps.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import io.dcloud.common.adapter.util.AndroidResources
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.android.synthetic.main.activity_my_integral_share.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.FileUtil
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.data.model.bean.body.GetUserPointsResponse
import me.gkd.xs.ps.data.model.bean.body.ModelPointsBean
import me.gkd.xs.ps.data.model.bean.mine.FunctionalItemBean
import me.gkd.xs.ps.ui.adapter.CommonAdapter

class MyIntegralShareActivity : BaseActivity<BaseViewModel>() {

    /**
     * Both adapters are set in initAdapters; setListeners needs shareAdapter, so it must run
     * afterwards.
     */
    private lateinit var shareAdapter: CommonAdapter<FunctionalItemBean>
    private lateinit var pointAdapter: CommonAdapter<ModelPointsBean>
    private var functionalItems = arrayListOf<FunctionalItemBean>()
    /**
     * Forms part of the PNG file name that saveBitmap writes and shareImage reads. The "0" default
     * is replaced in initUserData.
     */
    private var shareId: String = "0"
    private var pointsResponse = GetUserPointsResponse()

    companion object {
        fun start(context: Context, data: String) {
            Intent(context, MyIntegralShareActivity::class.java).run {
                putExtra("Data", data)
                context.startActivity(this)
            }
        }

        // Expects the JSON written by start under the same "Data" key; malformed JSON makes Gson
        // throw.
        fun getPointsFromIntent(intent: Intent): GetUserPointsResponse {
            val data = intent.getStringExtra("Data")
            val gson = Gson()
            return gson.fromJson(data, GetUserPointsResponse::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_integral_share
    }

    /**
     * Enables and builds the view's drawing cache before reading it, so the bitmap reflects the
     * view as currently drawn.
     */
    private fun captureViewBitmap(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        return view.drawingCache
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Order matters: the click listener identifies the save item by position 2.
        functionalItems = arrayListOf(
            FunctionalItemBean(R.mipmap.icon_wechat, "微信好友"),
            FunctionalItemBean(R.mipmap.icon_wechat_frenid, "朋友圈"),
            FunctionalItemBean(R.mipmap.icon_download_img, "保存图片")
        )

        initUserData()
        initAdapters()
        setListeners()
    }

    private fun initUserData() {
        val intent = intent
        pointsResponse = getPointsFromIntent(intent)

        // AppCache.user must already be set; each !! throws otherwise.
        tv_user_name.text = AppCache.user!!.realName
        GlideUtil.loadAvatarBySex(
            this,
            AppCache.user!!.zHeadPhotoURL,
            AppCache.user!!.sex,
            iv_user_head
        )

        // With a non-empty detailVo the id comes from its first entry; otherwise the current millis are used,
        // so the file name never lacks an id.
        shareId = if(pointsResponse.detailVo != null && pointsResponse.detailVo!!.isNotEmpty()) {
            pointsResponse.detailVo!!.first().id.toString()
        } else System.currentTimeMillis().toString()
        // The total is shown as it came in the intent. For example, detailVo whose first id is 57
        // makes the image share57.png.
        stv_point.text = pointsResponse.totalPoints.toString()
    }

    private fun initAdapters() {
        shareAdapter = object : CommonAdapter<FunctionalItemBean>(R.layout.item_mine_list, functionalItems) {
            override fun bindItem(holder: BaseViewHolder, data: FunctionalItemBean, position: Int) {
                holder.getView<ImageView>(R.id.iv_item_icon).setImageResource(data.icon)
                holder.setText(R.id.tv_item_name, data.name)
            }
        }
        // Three columns, one per share item.
        share_recyclerview.layoutManager = GridLayoutManager(this, 3)
        share_recyclerview.adapter = shareAdapter
        shareAdapter.setList(functionalItems)
        shareAdapter.notifyDataSetChanged()

        // Created with no data; setList below fills it from pointsResponse.modelPoints.
        pointAdapter = object : CommonAdapter<ModelPointsBean>(R.layout.item_mine_integral_list, null) {
            override fun bindItem(holder: BaseViewHolder, data: ModelPointsBean, position: Int) {
                holder.setText(R.id.tv_get_integral_reason, data.modelCn)
                holder.setText(R.id.tv_add_integral_num, "获得:" + data.points)
            }
        }
        model_points_recyclerView.layoutManager = LinearLayoutManager(this)
        model_points_recyclerView.adapter = pointAdapter
        pointAdapter.setList(pointsResponse.modelPoints)
    }

    private fun setListeners() {
        tv_close.setOnClickListener {
            finish()
        }

        // Taps on positions 0 and 1 do nothing.
        shareAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // third item is "保存图片"
                if (position == 2) {
                    shareImage()
                }
            }
        })

    }

    private fun shareImage() {
        val bitmap = captureViewBitmap(sv_main)
        bitmap?.let {
            // saveBitmap returns false when encoding fails or an IOException occurs, and the else
            // branch shows the failure toast.
            if (saveBitmap(it)!!) {
                // Rebuilds the exact path saveBitmap used, so shareId must not change between the
                // two calls.
                val shareFile = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/gkd//activities/share" + shareId + ".png")
                // From API 24 a file URI can't be handed to another app, so a content URI comes
                // from FileProvider, whose authority must match the provider the app declares.
                val sendUri = if (Build.VERSION.SDK_INT >= 24) {
                    FileProvider.getUriForFile(this, "me.gkd.xs.ps.provider", shareFile)
                } else {
                    Uri.fromFile(shareFile)
                }
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "image/png"
                shareIntent.putExtra(Intent.EXTRA_STREAM, sendUri)
                startActivity(Intent.createChooser(shareIntent, "分享活动图片"))
            } else {
                PromptHelper.showToast(AndroidResources.getString(R.string.activity_image_save_fail))
            }
        }
    }

    private fun saveBitmap(bitmap: Bitmap): Boolean? {
        // Runs before the new file is created, so the image about to be written is not touched.
        FileUtil.deleteContents(File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/gkd//activities"))
        val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/gkd//activities/share" + shareId + ".png")

        // mkdir creates only one level, so the gkd folder has to exist before activities is made.
        if (!file.parentFile.parentFile.exists()) {
            file.parentFile.parentFile.mkdir()
        }

        if (!file.parentFile.exists()) {
            file.parentFile.mkdir()
        }
        return try {
            // PNG is lossless; the quality value 80 is ignored for this format. use closes the
            // stream even when writing fails.
            val isSaved = FileOutputStream(file).use { fileOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream).also { fileOutputStream.flush() }
            }

            val mediaUri = Uri.fromFile(file)
            // The scan request is sent even when compress returned false.
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUri))
            // compress's result, which is false when the bitmap could not be encoded.
            isSaved
        } catch (e: IOException) {
            e.printStackTrace()
            // Only IOException is caught; any other exception propagates to the click handler.
            Log.e("http", "saveImageToGallery e.message:${e.message}")
            false
        }
    }

    override fun onResume() {
        super.onResume()
        // Same bar handling as the list screen, reapplied on each resume.
        ImmersionBar.with(this@MyIntegralShareActivity)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .removeSupportAllView()
            .init()
    }

    /**
     * There is nothing to observe, because all data comes from the intent and AppCache.
     */
    override fun observeData() {
    }
}
