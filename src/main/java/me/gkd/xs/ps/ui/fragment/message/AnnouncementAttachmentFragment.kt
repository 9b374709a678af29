/*
 * Shows an announcement's material paths as a vertical list and opens a tapped entry with an
 * ACTION_VIEW intent. newInstance stores the announcement in the arguments under "data", and
 * initView reads it back from there. initView then builds the list before it attaches the click
 * handler. That order matters because the handler goes on the lateinit adapter, which only
 * initRecyclerView assigns.
 */
package me.gkd.xs.ps.ui.fragment.message

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.home.GetAnnouncementListResponse
import me.gkd.xs.ps.ui.adapter.CommonAdapter

class AnnouncementAttachmentFragment : BaseFragment<BaseViewModel>() {

    companion object {
        fun newInstance(data: GetAnnouncementListResponse): AnnouncementAttachmentFragment {
            val args = Bundle()
            args.putParcelable("data", data)
            val fragment = AnnouncementAttachmentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var adapter: CommonAdapter<String>
    private var paths: ArrayList<String> = ArrayList()

    private var announcement=GetAnnouncementListResponse()

    override fun getLayoutId() = R.layout.fragment_attachment


    override fun initView(savedInstanceState: Bundle?) {
        // The non-null assertion throws if the fragment was not created through newInstance, or if
        // the arguments lack a "data" entry.
        announcement= arguments?.getParcelable<GetAnnouncementListResponse>("data")!!
        initRecyclerView()
        initAttachmentClick()
    }


    private fun initRecyclerView(){
        // The adapter starts with the still-empty paths list. The real paths are supplied a few
        // lines below, once the RecyclerView is wired.
        adapter=object : CommonAdapter<String>(R.layout.item_file_attachment_list,paths){
            override fun bindItem(holder: BaseViewHolder, data: String, position: Int) {
                holder.setText(R.id.tv_title,"")
                holder.setText(R.id.tv_size,"")
                GlideUtil.loadTopBanner(requireContext(),"",holder.getView<ImageView>(R.id.iv_img))
            }

        }
        requireView().findViewById<RecyclerView>(R.id.attachment_recyclerView).layoutManager=
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.attachment_recyclerView).adapter=adapter

        // The field is pointed at the announcement's own list. setList then hands that list to the
        // adapter as its data.
        paths= announcement.materialPaths
        adapter.setList(paths)
        adapter.notifyDataSetChanged()
    }

    /**
     * This must run after initRecyclerView. Calling it earlier hits the uninitialized lateinit
     * adapter and throws.
     */
    private fun initAttachmentClick(){
        adapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Each item is a path string parsed directly as a URI. Uri.parse does not validate
                // it, so a malformed path only fails when the intent is resolved.
                val url=adapter.getItem(position) as String
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles this URI; the tap is ignored.
                }
            }
        })
    }
}
