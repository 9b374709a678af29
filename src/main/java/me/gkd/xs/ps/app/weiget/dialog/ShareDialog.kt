/*
 * Shows a share card made from a cover picture, a title and a text, and can turn that card into a
 * rounded-corner PNG for other apps. The setters must be called before show(), because onCreate
 * binds their values once. A download tap composes the card into one bitmap, scrolling the text
 * view page by page to capture all of it. It then rounds the corners, writes the image under the
 * app's external Pictures directory, named after eventId, and opens the system share chooser. The
 * two WeChat icons only get listeners that filter fast clicks.
 */
package me.gkd.xs.ps.app.weiget.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import io.dcloud.common.adapter.util.AndroidResources
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.ext.loadImage
import me.gkd.xs.ps.app.util.FileUtil
import me.gkd.xs.ps.app.util.PromptHelper

class ShareDialog(context: Context) : Dialog(context, R.style.MyDialog) {
    private var title: String = ""
    private var content: String = ""
    /**
     * lateinit: setPicture must run before show(), or bindShareContent throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var picture: Any
    private var listener: ShareListener? = null
    /**
     * Becomes part of the file name share<eventId>.png; if left empty, the file is share.png.
     */
    private var eventId:String = ""

    fun setEventId(eventId:String){
        this.eventId = eventId
    }

    fun setListener(listener: ShareListener) {
        this.listener = listener
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setContent(content: String) {
        this.content = content
    }

    fun setPicture(picture: Any) {
        this.picture = picture
    }

    /**
     * Declares no methods.
     */
    interface ShareListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_huodong_share)
        // A tap outside the card cancels the dialog.
        setCanceledOnTouchOutside(true)

        window?.setGravity(Gravity.CENTER)

        // Minimum and maximum width are both four fifths of the screen width, which pins the
        // width. Integer division runs first: 1080/5*4 = 216*4 = 864 px.
        findViewById<ConstraintLayout>(R.id.cl_share_dialog).setMinWidth(Resources.getSystem().displayMetrics.widthPixels/5*4)
        findViewById<ConstraintLayout>(R.id.cl_share_dialog).setMaxWidth(Resources.getSystem().displayMetrics.widthPixels/5*4)
        // Height is capped at three quarters of the screen: 2340/4*3 = 585*3 = 1755 px.
        findViewById<ConstraintLayout>(R.id.cl_share_dialog).setMaxHeight(Resources.getSystem().displayMetrics.heightPixels/4*3)


        // The content is bound before the listeners, and both happen once per instance.
        bindShareContent()
        bindClickListeners()
    }

    /**
     * 绑定分享内容到视图
     */
    private fun bindShareContent() {
        findViewById<ImageView>(R.id.iv_share_cover).loadImage(context,picture)
        findViewById<TextView>(R.id.tv_share_title).text = title
        findViewById<TextView>(R.id.tv_share_content).text = content
    }
    /**
     * 获取视图的截图
     * @param view 需要截图的视图
     * @return 返回截图的Bitmap
     */
    private fun captureView(view: View): Bitmap {
        // The returned bitmap is the view's own drawing cache; composeShareImage turns the cache
        // off for all three views when it finishes.
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        return view.drawingCache
    }

    /**
     * 组装分享图片
     * @param rootView 根视图
     * @return 组装好的Bitmap
     */
    private fun composeShareImage(rootView: View): Bitmap {
        val ivCover = rootView.findViewById<ImageView>(R.id.iv_share_cover)
        val tvTitle = rootView.findViewById<TextView>(R.id.tv_share_title)
        val tvContent = rootView.findViewById<TextView>(R.id.tv_share_content)

        // 记录原始滚动位置
        val originalScrollY = tvContent.scrollY
        // 确保内容从顶部开始截图
        tvContent.isVerticalScrollBarEnabled = false
        // Scrolling by minus the current offset returns the text to position 0, so the capture
        // starts at the first line; the original offset is restored at the end.
        tvContent.scrollBy(0, -originalScrollY)

        // This works out to the title width minus 20: with a 1000 px root and an 800 px title,
        // 1000 - 200 - 20 = 780.
        val width = rootView.width-(rootView.width - tvTitle.width) - 20
        // Adds the cover, the title, the full laid-out text height (not just the visible height)
        // and the bottom padding, leaving room for every scrolled page: 400 + 60 + 1500 + 20 =
        // 1980.
        val height = ivCover.height + tvTitle.height + tvContent.layout.height + tvContent.paddingBottom

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)

        // Running y offset at which the next piece is drawn.
        var totalHeight = 0

        // 封面图
        val coverBitmap = captureView(ivCover)
        val coverWidth = ivCover.width
        val coverHeight = ivCover.height
        // Copies the cover's cache area at the view's size and draws it at the top-left corner.
        val croppedCoverBitmap = Bitmap.createBitmap(coverBitmap, 0, 0, coverWidth, coverHeight)
        canvas.drawBitmap(croppedCoverBitmap, 0f, 0f, null)
        totalHeight += croppedCoverBitmap.height
        croppedCoverBitmap.recycle()

        // 标题
        val titleBitmap = captureView(findViewById<TextView>(R.id.tv_share_title))
        val titleWidth = tvTitle.width
        val titleHeight = tvTitle.height
        // The title's right margin is trimmed from the crop; layout params without margins give 0.
        // An 800 px title with a 30 px margin is cropped to 770 px.
        val borderTitle = (tvTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin?:0
        val croppedTitleBitmap = Bitmap.createBitmap(titleBitmap, 0, 0, titleWidth-borderTitle, titleHeight)
        // x centres the full title width within rootView: (1000 - 800) / 2 = 100.
        canvas.drawBitmap(croppedTitleBitmap, ((rootView.width - tvTitle.width)/2).toFloat(), totalHeight.toFloat(), null)
        totalHeight += croppedTitleBitmap.height
        croppedTitleBitmap.recycle()

        // 滚动实际内容高度计算
        if (tvContent.canScrollVertically(1)) {
            val contentBitmap = captureView(tvContent)
            val contentWidth = tvContent.width
            val contentHeight = tvContent.height

            val croppedContentBitmap = Bitmap.createBitmap(contentBitmap, 0, 0, contentWidth, contentHeight)
            canvas.drawBitmap(croppedContentBitmap, ((rootView.width - tvContent.width)/2).toFloat(), totalHeight.toFloat(), null)
            totalHeight += croppedContentBitmap.height
            croppedContentBitmap.recycle()

            // Height still hidden below the first page. With a 500 px view, 20 px bottom padding
            // and a 1500 px layout: 1500 - 500 + 20 = 1020.
            val scrollRange = tvContent.layout.height - tvContent.height + tvContent.paddingBottom
            var remainingHeight = scrollRange

            while (remainingHeight > 0) {
                var scrollHeight = tvContent.height
                var contentBitmapToDraw: Bitmap? = null

                // Integer division is positive only while at least one full view height remains.
                // Each such step scrolls by the height minus the bottom padding and copies that
                // many rows from the top. Tracing 1020: two steps of 480 leave 540 and then 60.
                if(remainingHeight / tvContent.height>0){
                    scrollHeight = tvContent.height-tvContent.paddingBottom
                    tvContent.scrollBy(0, scrollHeight)
                    remainingHeight -= scrollHeight
                    contentBitmapToDraw = Bitmap.createBitmap(captureView(tvContent), 0, 0, tvContent.width, scrollHeight)
                }else{
                    // The last partial step scrolls by what is left and copies a strip of that
                    // height from the bottom. With 60 left, viewHeight is 440, so rows 440–500 are
                    // taken. In total 500 + 480 + 480 + 60 = 1520 content rows are drawn, equal to
                    // the layout height plus padding.
                    scrollHeight = remainingHeight
                    tvContent.scrollBy(0, remainingHeight)
                    remainingHeight -=remainingHeight
                    val viewHeight = (tvContent.height-scrollHeight)
                    contentBitmapToDraw = Bitmap.createBitmap(captureView(tvContent), 0, if(viewHeight>0) viewHeight else 0, tvContent.width, if(viewHeight>0) tvContent.height-viewHeight else tvContent.height)

                }
                // Each piece is centred like the first page and stacked directly below the
                // previous one.
                canvas.drawBitmap(contentBitmapToDraw, ((rootView.width - tvContent.width)/2).toFloat(),  (totalHeight).toFloat(), null)
                totalHeight += contentBitmapToDraw.height
                contentBitmapToDraw.recycle()
            }
        } else {
            // 内容不能滚动
            val contentBitmap = captureView(tvContent)
            val contentWidth = tvContent.width
            val contentHeight = tvContent.height

            // Text that does not scroll is captured once, exactly as it is shown.
            val croppedContentBitmap = Bitmap.createBitmap(contentBitmap, 0, 0, contentWidth, contentHeight)
            canvas.drawBitmap(croppedContentBitmap, ((rootView.width - tvContent.width)/2).toFloat(),  (totalHeight).toFloat(), null)
            croppedContentBitmap.recycle()
        }

        // The corners of the finished image are rounded.
        val outputBitmap = mutableBitmap(bitmap)

        // Restores the scroll bar and the original scroll offset, and turns the drawing caches
        // off, so the visible dialog looks as it did before.
        tvContent.isVerticalScrollBarEnabled = true
        tvContent.scrollTo(tvContent.scrollX, originalScrollY)
        tvContent.isDrawingCacheEnabled = false
        tvTitle.isDrawingCacheEnabled = false
        ivCover.isDrawingCacheEnabled = false

        return outputBitmap
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with 25 px rounded corners. A black rounded
     * rectangle is drawn on a transparent canvas, then the source is painted with SRC_IN, so only
     * pixels inside the rectangle keep their colour and the corners stay transparent.
     */
    private fun mutableBitmap(bitmap: Bitmap): Bitmap {
        // 获取图片的宽高
        val width = bitmap.width
        val height = bitmap.height
        // 圆矩形区域
        val rect = Rect(0, 0, width, height)
        val rectF = RectF(rect)
        // 抗锯齿画笔
        val p = Paint()
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        p.isAntiAlias = true
        // 黑色画笔
        p.color = Color.BLACK
        // 先绘制抗锯齿圆角矩形（目的是通过此处得到圆角矩形，其实随便绘制哪种图形都行，只是通过此处得到一个标准，下一步才可以截取正确的图片）
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, 25f, 25f, p)

        // 取上面绘制好的圆角矩形和原图片的交集部分
        p.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, Rect(0, 0, bitmap.width,bitmap.height), rect, p)
        return output
    }




    /**
     * 保存Bitmap到文件
     * @param bitmap 需要保存的Bitmap
     * @return 文件保存是否成功
     */
    private fun saveBitmap(bitmap: Bitmap): Boolean {
        // Empties the activities folder first, so only the latest share image is kept. File
        // collapses the doubled slashes, so the path is Pictures/gkd/activities.
        FileUtil.deleteContents(File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/gkd//activities"))

        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/gkd//activities/share${eventId}.png")
        // mkdir creates one level at a time, so gkd is created before activities.
        if (!file.parentFile.parentFile.exists()) {
            file.parentFile.parentFile.mkdir()
        }
        if (!file.parentFile.exists()) {
            file.parentFile.mkdir()
        }
        try {
            // PNG is lossless, so the quality value 80 has no effect. This returns whether the
            // encode succeeded; use closes the stream even when writing fails.
            val isSave = FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos).also { fos.flush() }
            }

            // Asks the media scanner to index the file; this broadcast is sent whatever compress
            // returned.
            val uri = Uri.fromFile(file)
            val newIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
            context.sendBroadcast(newIntent)
            // Reports the compress result; an IOException, for example when the stream cannot be
            // opened, gives false instead.
            return isSave
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e("http", "saveImageToGallery e.message:" + e.message)
            return false
        }
    }

    /**
     * 绑定点击事件监听器
     */
    private fun bindClickListeners() {
        // Only the download label leads to compose, save and share.
        findViewById<TextView>(R.id.tv_download).setOnClickListener { shareScreenshot() }
        // Both WeChat icons only run the fast-click check.
        findViewById<ImageView>(R.id.iv_WeChat).setOnClickListener(WeChatClickListener.instance)
        findViewById<ImageView>(R.id.iv_WeChat_Moments).setOnClickListener(MomentsClickListener.instance)
    }

    /**
     * 分享截图
     */
    private fun shareScreenshot() {
        val cardView = findViewById<ConstraintLayout>(R.id.cl_share_dialog)
        saveBitmap(composeShareImage(cardView)).let {
            if (it) {
                // The path must match the one saveBitmap writes.
                val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/gkd//activities/share${eventId}.png")
                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(context, "me.gkd.xs.ps.provider", file)
                } else {
                    Uri.fromFile(file)
                }
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/png"
                    putExtra(Intent.EXTRA_STREAM, uri)
                }
                // The chooser lets the user pick the app that receives the PNG.
                context.startActivity(Intent.createChooser(intent, "分享活动图片"))
            } else {
                // If saving fails, a toast is shown and nothing is shared.
                PromptHelper.showToast(AndroidResources.getString(R.string.activity_image_save_fail))
            }
        }
    }
}
