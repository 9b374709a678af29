/*
 * Lets the user write a text post with up to nine images for the circle whose key arrives in the
 * intent, then sends it as a multipart form. The text field and the image picker both feed one
 * AddContentRequest. pictureList mirrors that request's files in reverse order, plus an empty
 * entry at the end that draws as the add tile. initView must run initRequest, then setupImageList,
 * then setupListeners, because the adapter needs the seeded list and the listeners need the
 * adapter. The outcome comes back through addContentLiveData, which closes the screen on success.
 */
package me.gkd.xs.ps.ui.activity.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.activity_publish_ciecle_post.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.PictureEngine
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.circle.AddContentRequest
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.viewmodel.request.RequestCircleInfoViewModel
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class PublishCirclePostActivity : BaseActivity<BaseViewModel>() {

    companion object {
        /**
         * Puts the circle key in the "circleKey" extra, which getCircleKey2 reads back in
         * initRequest.
         */
        fun start(context: Context, circleKey: Int) {
            val starter = Intent(context, PublishCirclePostActivity::class.java)
            starter.putExtra("circleKey", circleKey)
            context.startActivity(starter)
        }
        /**
         * Returns 0 when the extra is missing.
         */
        fun getCircleKey2(intent: Intent) = intent.getIntExtra("circleKey", 0)
    }

    /**
     * Nothing here reassigns it, so every publish sends itemKey 0.
     */
    private var itemKey = 0
    private val viewModel by viewModels<RequestCircleInfoViewModel>()
    /**
     * Not set until initRequest runs, and hasContent and the listeners read it, so none of them
     * may run earlier.
     */
    private lateinit var request: AddContentRequest
    /**
     * Image paths for the grid, newest first, with at most one empty entry at the end for the add
     * tile.
     */
    private var pictureList = arrayListOf<String>()    //图片选择
    private lateinit var adapter: CommonAdapter<String>


    /**
     * Blocks publishing only when the trimmed remark is empty and no file is attached; text alone
     * or images alone are enough.
     */
    private fun hasContent(): Boolean {
        if (request.remark.trim().isEmpty()) {
            if (request.files.size < 1) {
                this.showToast("内容不能为空")
                return false
            }
        }
        return true

    }

    private fun setupImageList() {
        adapter = object : CommonAdapter<String>(R.layout.item_add_picture, pictureList) {
            init {
                addChildClickViewIds(R.id.iv_delete)
                addChildClickViewIds(R.id.iv_add_picture)
            }

            override fun bindItem(
                holder: BaseViewHolder,
                data: String,
                position: Int
            ) {
                // An empty entry is the add tile: it clears any image left from a recycled view
                // and shows the add button instead of the delete button.
                if (data.isNotEmpty()) {
                    GlideUtil.loadWithDefault(
                        context,
                        data,
                        holder.getView<ImageView>(R.id.iv_pic)
                    )
                } else {
                    holder.getView<ImageView>(R.id.iv_pic).setImageDrawable(null)
                }
                holder.getView<View>(R.id.iv_add_picture).visibility =
                    if (data.isNotEmpty()) View.GONE else View.VISIBLE
                holder.getView<View>(R.id.iv_delete).visibility =
                    if (data.isNotEmpty()) View.VISIBLE else View.GONE
            }
        }
        // Three columns, so nine images fill three rows.
        image_recyclerview.layoutManager = GridLayoutManager(this, 3)
        image_recyclerview.adapter = adapter
    }

    private fun initRequest() {
        val circleKey = getCircleKey2(intent)
        request = AddContentRequest(circleKey = circleKey)
        // Seeds the grid with the add tile so the user has something to tap before any image is
        // chosen.
        pictureList.add("")
    }

    private fun setupListeners() {
        tool_bar.setNavigationOnClickListener { finish() }
        tv_publish.setOnClickListener {
            if (hasContent()) {
                showLoading()
                viewModel.addContentRequest.apply {
                    setType(MultipartBody.FORM)
                    addFormDataPart("itemKey", itemKey.toString())
                    addFormDataPart("contentName", "")
                    addFormDataPart("remark", request.remark)
                    addFormDataPart("status", request.status)
                    addFormDataPart("circleKey", request.circleKey.toString())
                    for (file in request.files) {
                        val requestBody = RequestBody.create(MediaType.parse("image/*"), file)
                        viewModel.addContentRequest.addFormDataPart("files", file.name, requestBody)
                    }
                }
                viewModel.postAddContent(request)
            }
        }
        et_post_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

                // The counter uses the raw length, while remark stores the trimmed text. For
                // example, "  hi " shows 5/300 but sends "hi".
                tv_post_num.text = if (s.isNullOrEmpty()) "0/300" else "${s.length}/300"
                request.remark = s.toString().trim()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            when (view.id) {
                R.id.iv_delete -> {
                    pictureList.removeAt(i)
                    // pictureList holds the files in reverse order
                    request.files.removeAt(request.files.size - 1 - i)
                    // With nine images there is no add tile, so deleting one leaves eight real
                    // paths and the tile is added back. With fewer images the tile is already
                    // present, so nothing is added.
                    if (pictureList.size == 8 && pictureList.last() != "") {
                        pictureList.add("")
                    }
                    baseQuickAdapter.notifyDataSetChanged()
                }

                R.id.iv_add_picture -> {
                    // The request code passed here must match the 188 branch in onActivityResult.
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCamera(true)
                        .maxSelectNum(9)
                        .imageEngine(PictureEngine.createEngine())
                        .forResult(188)
                }
            }
        }

    }


    override fun observeData() {
        viewModel.addContentLiveData.observe(this) {
            // Loading is dismissed on both outcomes, and only success closes the screen.
            dismissLoading()
            if (it.isSuccess) {
                this.showToast("发布成功")
                finish()
            } else {
                this.showToast(it.errorMsg)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("http","requestCode:$requestCode;resultCode:$resultCode;")
        when (requestCode) {
            188 -> {
                if (resultCode == RESULT_OK && data != null) {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // This only warns; the loop below still keeps picks until there are nine
                    // files. For example, with 7 existing and 4 chosen, the toast shows and only
                    // the first 2 picks are kept.
                    if (selectList.size + request.files.size > 9) {
                        this.showToast("最多上传9张图片")
                    }

                    for (localMedia in selectList) {
                        if (request.files.size < 9) {
                            // Inserting at index 0 puts each new pick before the older files.
                            request.files.add(0, File(localMedia.realPath))
                        }
                    }
                    pictureList.clear()
                    // Inserting each file at the front reverses request.files, which the index
                    // mapping in the delete handler depends on.
                    for (file in request.files) {
                        pictureList.add(0, file.path)
                    }
                    // The add tile is appended only while there are fewer than nine images.
                    if (pictureList.size < 9)
                        pictureList.add("")
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.white)
            init()
        }
        initRequest()
        setupImageList()
        setupListeners()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_publish_ciecle_post
    }

}
