/*
 * Shows a vertical list of images. setupAdapter builds an anonymous CommonAdapter over the images
 * list, loads each item's materialPath into the row's ImageView through GlideUtil, and attaches
 * the adapter with a LinearLayoutManager. setupToolbar makes the navigation icon finish the
 * activity.
 */
package me.gkd.xs.ps.ui.activity.huodong

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.activity_image.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.circle.ContentPicBean
import me.gkd.xs.ps.ui.adapter.CommonAdapter

class ImageActivity : BaseActivity<BaseViewModel>() {

    /**
     * Assigned in setupAdapter, which initView runs before anything reads it.
     */
    private lateinit var imageAdapter: CommonAdapter<ContentPicBean>
    /**
     * The list handed to the adapter constructor; it is the only source of the rows shown.
     */
    private val images = arrayListOf<ContentPicBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_image
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Runs before setupToolbar so the lateinit adapter exists before any other code can reach
        // it.
        setupAdapter()

        setupToolbar()
    }

    private fun setupAdapter() {
        imageAdapter =
            object : CommonAdapter<ContentPicBean>(
                R.layout.item_image_height, images
            ) {
                // Called for each row with the bean at that position; loading and any default
                // image are left to GlideUtil.loadWithDefault.
                override fun bindItem(holder: BaseViewHolder, data: ContentPicBean, position: Int) {
                    GlideUtil.loadWithDefault(
                        context,
                        data.materialPath,
                        holder.getView<ImageView>(R.id.iv_image),
                    )
                }
            }
        post_image_recyclerview.layoutManager = LinearLayoutManager(this)
        post_image_recyclerview.adapter = imageAdapter
    }

    private fun setupToolbar() {
        tool_bar.setNavigationOnClickListener {
            finish()
        }
    }

}
