/*
 * Lets the user write a post with text and up to nine picked pictures, optionally tied to one of
 * the events that getUserAttendEvent returns, and sends it as a multipart form through
 * RequestHuoDongViewModel. Picked files are kept in request.files, newest first. pictureList holds
 * the same files in reverse order for the three-column grid and ends with an empty string that
 * acts as the add slot. The upload result comes back through addEventCommunicationLiveData, and
 * the screen closes on success.
 */
package me.gkd.xs.ps.ui.activity.huodong

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.lxj.xpopup.XPopup
import java.io.File
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.ext.PictureEngine
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.data.model.bean.huodong.AddEventCommunicationRequest
import me.gkd.xs.ps.data.model.bean.huodong.JoinActivityBean
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AddActivityCommunicationActivity : BaseActivity<BaseViewModel>() {
    /**
     * Grid source: file paths plus, while fewer than nine pictures are held, one trailing empty
     * string shown as the add button.
     */
    private var pictureList: ArrayList<String> = arrayListOf()
    private val viewModel: RequestHuoDongViewModel by viewModels()
    /**
     * Collects the chosen event key, the remark and the picked files until the post button builds
     * the form from them.
     */
    private var request = AddEventCommunicationRequest()
    private lateinit var adapter: CommonAdapter<String>
    /**
     * Filled from joinActivityLiveData in the same order as the bottom list, so a tapped position
     * indexes straight into it.
     */
    private var compilationList: ArrayList<JoinActivityBean> = arrayListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_add_communication
    }

    /**
     * initData must run first so the add slot exists when the adapter is built. setListeners must
     * run after setupImageList because it touches the lateinit adapter.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initData()
        setupImageList()
        setListeners()
    }

    /**
     * Stores the trimmed text into request.remark as a side effect. Posting is refused only when
     * the text is blank and no file is picked, so a picture alone or text alone is enough.
     */
    private fun checkInput(): Boolean {
        request.remark = findViewById<EditText>(R.id.et_input).text.toString().trim()
        if (request.remark.trim().isEmpty() && request.files.size < 1) {
            showToast(this, "内容不能为空")
            return false
        }
        return true
    }

    private fun setupImageList() {
        adapter = object : CommonAdapter<String>(R.layout.item_add_picture, pictureList) {
            // An empty string marks the add slot: it clears any recycled image, shows iv_add and
            // hides iv_delete. A path shows the picture together with its delete button.
            override fun bindItem(holder: BaseViewHolder, data: String, position: Int) {
                if (data.isNotEmpty()) {
                    GlideUtil.loadWithDefault(
                        context,
                        data,
                        holder.getView(R.id.iv_pic)
                    )
                } else {
                    holder.getView<ImageView>(R.id.iv_pic).setImageDrawable(null)
                }
                holder.getView<View>(R.id.iv_add).visibility =
                    if (data.isNotEmpty()) View.GONE else View.VISIBLE
                holder.getView<View>(R.id.iv_delete).visibility =
                    if (data.isEmpty()) View.GONE else View.VISIBLE
            }

            // Registers both buttons so that taps on them reach the child click listener set in
            // setListeners.
            init {
                addChildClickViewIds(R.id.iv_delete)
                addChildClickViewIds(R.id.iv_add)
            }
        }
        findViewById<RecyclerView>(R.id.image_recyclerView).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.image_recyclerView).adapter = adapter
    }

    private fun initData() {
        pictureList.add("")
        viewModel.getUserAttendEvent()
    }

    private fun setListeners() {
        adapter.setOnItemChildClickListener { _, view, position ->
            if (ClickGuard.isFastClick()) return@setOnItemChildClickListener
            when (view.id) {
                R.id.iv_add -> {
                    // Opens a gallery of all media with a camera option. The result comes back in
                    // onActivityResult under request code 188, where the nine-picture cap is
                    // enforced against the files already held.
                    val selector = PictureSelector.create(this).openGallery(PictureMimeType.ofAll())
                    selector.isCamera(true)
                    selector.minSelectNum(1)
                    selector.maxSelectNum(9)
                    selector.imageEngine(PictureEngine.createEngine())
                    selector.forResult(188)
                }

                R.id.iv_delete -> {
                    // With files [b, a] the grid is [a, b, add]. Deleting position 0 removes a
                    // from the grid and removes index 2 - 1 - 0 = 1 from files, which is also a.
                    pictureList.removeAt(position)
                    // pictures are listed in the reverse order of request.files
                    request.files.removeAt(request.files.size - 1 - position)
                    // Only a full grid of nine pictures lacks an add slot. After one of them is
                    // deleted the size is 8 with a picture last, so the slot is restored.
                    if (pictureList.size == 8 && pictureList.last() != "") {
                        //最后一项始终为添加按钮
                        pictureList.add("")
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
        findViewById<TextView>(R.id.tv_post).setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            if (checkInput()) {
                // The loading state is cleared by the addEventCommunicationLiveData observer,
                // whatever the result.
                showLoading()
                viewModel.builder.setType(MultipartBody.FORM)
                viewModel.builder.addFormDataPart(
                    "sourceKey",
                    request.sourceKey.toString()
                )
                viewModel.builder.addFormDataPart("remark", request.remark)
                for (i in 0 until request.files.size) {
                    val file = request.files[i]
                    viewModel.builder.addFormDataPart(
                        "files", file.name,
                        RequestBody.create(
                            MediaType.parse("image/*"), file
                        )
                    )
                }
                viewModel.addEventCommunication()
            }
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { if (!ClickGuard.isFastClick()) finish() }
        findViewById<LinearLayout>(R.id.ll_compilation).setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // The sheet lists the subjects of compilationList. Picking one stores that event's key
            // in request.sourceKey and shows the subject in tv_selected. If no event has arrived
            // yet, the sheet is empty.
            XPopup.Builder(this)
                .asBottomList(
                    "", compilationList.map { it.subject }.toTypedArray(), null
                ) { position: Int, text: String ->
                    request.sourceKey = compilationList[position].eventKey
                    findViewById<TextView>(R.id.tv_selected).text = "合集: $text"
                }.show()
        }
    }

    override fun observeData() {
        viewModel.addEventCommunicationLiveData.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                showToast(this, "发布成功")
                finish()
            } else {
                showToast(this, "发布失败")
            }
        }
        // Appends each returned event. A failed result or null data leaves compilationList
        // unchanged.
        viewModel.joinActivityLiveData.observe(this) {
            if (it.isSuccess) {
                it.data?.let { it1 ->
                    for (bean in it1) {
                        compilationList.add(bean)
                    }
                }
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188 matches the forResult call in the add-slot handler.
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            data?.let {
                val selectList = PictureSelector.obtainMultipleResult(it)
                // The toast only warns. The loop below still keeps picks in order until nine files
                // are held, so with seven files and four picks, two are added and two are dropped.
                if (selectList.size + request.files.size > 9) {
                    showToast(this, "最多上传9张图片")
                }
                for (media in selectList) {
                    if (request.files.size < 9)
                        // Each pick is inserted at the front, so request.files stays newest first.
                        request.files.add(0, File(media.realPath))
                }
                // The grid is rebuilt by prepending every file path, which reverses files into
                // pictureList. The add slot is appended only while fewer than nine pictures are
                // shown.
                pictureList.clear()
                for (file in request.files) {
                    pictureList.add(0, file.path)
                }
                if (pictureList.size < 9) pictureList.add("")
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this).statusBarColor(R.color.white).init()
    }

    companion object {
        /**
         * Starts the composer with no extras; the event is chosen on screen from compilationList.
         */
        fun start(context: Context) {
            val intent = Intent(context, AddActivityCommunicationActivity::class.java)
            context.startActivity(intent)
        }
    }
}
