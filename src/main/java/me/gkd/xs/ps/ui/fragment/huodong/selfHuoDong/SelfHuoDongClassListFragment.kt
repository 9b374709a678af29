/*
 * Lists a course's event attachments in a one-column list with a header row, loads pages through
 * RequestHuoDongViewModel and opens each tapped item by its file type. initView reads the course
 * key from the host activity's intent and wires retry, load-more and pull-to-refresh to
 * loadEventAttachList. Load-more passes false; every other load passes true. initData shows
 * loading, adds the header, sets the click handler and asks for the first page, and observeData
 * hands each attachLiveData result to loadListData for the adapter and load state. Media players
 * get the cover image from a companion field filled by setCoverImage.
 */
package me.gkd.xs.ps.ui.fragment.huodong.selfHuoDong

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.util.SmartGlideImageLoader
import kotlinx.android.synthetic.main.fragment_self_huo_dong_class_list.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.weiget.recyclerview.SpaceGridItemDecoration
import me.gkd.xs.ps.data.model.bean.circle.TgEventAttachListBean
import me.gkd.xs.ps.ui.activity.huodong.MusicPlayActivity
import me.gkd.xs.ps.ui.activity.huodong.SelfHuoDongCourseListActivity
import me.gkd.xs.ps.ui.activity.huodong.VideoPlayActivity
import me.gkd.xs.ps.ui.adapter.huodong.SelfHuoDongClassListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel

class SelfHuoDongClassListFragment : BaseFragment<BaseViewModel>() {
    private val viewModel by viewModels<RequestHuoDongViewModel>()
    /**
     * Starts empty; rows arrive only through loadListData in observeData.
     */
    private val adapter by lazy { SelfHuoDongClassListAdapter(arrayListOf()) }
    private lateinit var loadSir: LoadService<Any>
    private lateinit var headerView: View
    /**
     * Stays 0 until initView reads the event key from the activity intent; every load call passes
     * it.
     */
    private var courseId = 0
    override fun getLayoutId(): Int {
        return R.layout.fragment_self_huo_dong_class_list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reports the play first, then picks a player from the text after the last dot. For example,
     * "x/song.mp3" gives "mp3", which the audio list contains, so MusicPlayActivity starts.
     * "x/clip.mov" gives "mov" and starts VideoPlayActivity. If neither list matches, nothing
     * opens.
     */
    private fun playMediaFile(data: TgEventAttachListBean) {
        viewModel.playEventAttach(data.eventAttachKey)
        Log.e("http", "APIs.coverImage=" + coverImage)
        when {
            "MP3,mp3WMA,wma,WAV,wav,APE,ape,AAC,aac"
                .contains(data.path.split(".").last()) -> {
                MusicPlayActivity.start(
                    requireContext(),
                    data,
                    coverImage
                )
            }

            "MP4,mp4,AVI,avi,MKV,mkv,MOV,mov,WMV,wmv"
                .contains(data.path.split(".").last()) -> {
                VideoPlayActivity.start(
                    requireContext(),
                    data.path,
                    coverImage
                )
            }
        }
    }


    /**
     * Matches the suffix exactly and is case-sensitive, so "pdf" maps but "PDF" falls to the empty
     * type.
     */
    private fun getMimeType(suffix: String): String {
        return when (suffix) {
            "pdf" -> {
                "application/pdf"
            }

            "doc" -> {
                "application/msword"
            }

            "docx" -> {
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            }

            "xls" -> {
                "application/vnd.ms-excel"
            }

            "xlsx" -> {
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            }

            "ppt" -> {
                "application/vnd.ms-powerpoint"
            }

            "txt" -> {
                "text/plain"
            }

            else -> {
                ""
            }
        }
    }


    /**
     * The header is inflated with no parent and added to the list. The click handler's position -
     * 1 assumes this header takes the first position.
     */
    private fun addHeaderView() {
        // 创建 HeaderView
        headerView = LayoutInflater.from(context).inflate(R.layout.header_none, null)
        // 添加 HeaderView
        recyclerView.addHeaderView(headerView)
    }

    /**
     * The path is parsed as a URI and typed by its suffix. If no installed app can handle the
     * intent, the exception is only logged and the user sees nothing.
     */
    private fun openDocument(path: String) {
        val file = Uri.parse(path)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(
            file,
            getMimeType(path.split(".").last())
        )
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e("http", "no app to open $path", e)
        }
    }

    private fun setItemClickListener() {
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Subtracts one to skip the header row, so a tap on the first attachment, at
                // position 1, reads item 0.
                val data = adapter.getItem(position - 1) as TgEventAttachListBean
                // Type 0 opens the image viewer, 1 and 2 open as documents, and 3 and 4 go to the
                // media players. Any other value does nothing.
                when (data.fileType) {
                    0 -> { // 图片预览

                        // Shows only this item's image at index 0, using the tapped row's iv_image
                        // as the source view.
                        XPopup.Builder(requireContext()).asImageViewer(
                            view.findViewById(R.id.iv_image),
                            0,
                            arrayListOf(data.path),
                            object : OnSrcViewUpdateListener {

                                // Points the viewer back at the same row's image view, because the
                                // list has only one image.
                                override fun onSrcViewUpdate(popupView: ImageViewerPopupView, position: Int) {
                                    popupView.updateSrcView(
                                        view.findViewById<ImageView>(R.id.iv_image)
                                    )
                                }
                            },
                            object : SmartGlideImageLoader() {
                            }
                        ).apply {
                            setBgColor(
                                this@SelfHuoDongClassListFragment.resources.getColor(R.color.black)
                            )
                        }.show()
                    }

                    1, 2 -> {
                        openDocument(data.path)
                    }

                    3, 4 -> {
                        playMediaFile(data)
                    }
                }
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        courseId = SelfHuoDongCourseListActivity.getEventKey(requireActivity().intent)

        // The error layout's retry shows the loading state again and reloads with true.
        loadSir = swipeRefresh.loadServiceInit {
            // 这里是错误布局的重试按钮点击回调
            showLoading(loadSir)
            viewModel.loadEventAttachList(true, courseId)
        }

        // A one-column grid, so rows stack like a plain list.
        recyclerView.setupRecyclerView(
            GridLayoutManager(context, 1),
            adapter,
            false
        )
        // 设置Item间距,item 多列时使用，方便设置
        recyclerView.addItemDecoration(SpaceGridItemDecoration(0, com.blankj.utilcode.util.ConvertUtils.dp2px(0F), true))

        // Scrolling to the end requests the next page by passing false.
        recyclerView.initLoadMore {
            viewModel.loadEventAttachList(
                false, courseId
            )
        }

        swipeRefresh.initRefresh {
            viewModel.loadEventAttachList(
                true, courseId
            )
        }

        // Clears the spinner at once and reloads with true; the list state afterwards comes from
        // loadListData.
        swipeRefresh.setOnRefreshListener {
            swipeRefresh.isRefreshing = false
            viewModel.loadEventAttachList(
                true, courseId
            )
        }

    }


    override fun initData() {
        showLoading()
        addHeaderView()
        setItemClickListener()
        viewModel.loadEventAttachList(
            true, courseId
        )
    }

    companion object {
        /**
         * Companion state, so every instance of this fragment shares it. It stays empty until
         * setCoverImage is called, and both players receive whatever it holds when a file is
         * tapped.
         */
        private var coverImage: String = ""

        fun setCoverImage(image: String) {
            coverImage = image
        }
    }

    override fun observeData() {
        // The observer is tied to this fragment's view lifecycle.
        viewModel.attachLiveData.observe(viewLifecycleOwner, Observer {
            // Every result, success or failure, ends the loading state before loadListData updates
            // the adapter, LoadService and refresh layout.
            dismissLoading()
            it.loadListData(adapter, loadSir, recyclerView, swipeRefresh)
        })
    }
}
