/*
 * Shows a paged, pull-to-refresh list of certificates from RequestTrainViewModel, opens a tapped
 * certificate image enlarged, and saves it to the gallery when a row's button is pressed. initView
 * builds the load-state wrapper, the list and the refresh hooks. initData then adds the header,
 * registers the item listeners and asks for the first page, and observeData passes each returned
 * page to loadListData. Every list request goes through loadMyCertList: isRefresh is true for the
 * first page, retry and pull-to-refresh, and false for load-more. Saving first asks for the
 * write-storage permission, then downloads into the cache directory and copies the file to the
 * gallery from there.
 */
package me.gkd.xs.ps.ui.fragment.study

import android.app.ActivityOptions
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.kingja.loadsir.core.LoadService
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.FileDownloadListener
import io.dcloud.feature.barcode2.BarcodeProxy
import java.io.File
import kotlinx.android.synthetic.main.fragment_mine_train_certificate.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.DateUtils
import me.gkd.xs.ps.app.util.FileUtil
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.data.model.bean.GetMyCertListResponse
import me.gkd.xs.ps.ui.activity.mine.EnlargePictureActivity
import me.gkd.xs.ps.ui.adapter.study.MineTrainCertificateAdapter
import me.gkd.xs.ps.viewmodel.request.RequestTrainViewModel
import me.gkd.xs.util.LogUtil

/**
 * 结业证书
 */
class MineTrainCertificateFragment : BaseFragment<BaseViewModel>() {
    /**
     * Scoped to this fragment by viewModels(), so the certificate LiveData it holds lasts as long
     * as the fragment.
     */
    private val viewModel: RequestTrainViewModel by viewModels()
    /**
     * Assigned in initView; the retry callback reads it, so it must be set before any retry click.
     */
    private lateinit var loadService: LoadService<Any>
    /**
     * The click handlers index data with position - 1, so clicked position 1 maps to the first
     * certificate, one row after this header.
     */
    private lateinit var headView: View
    /**
     * Created lazily with an empty list; rows arrive only through loadListData in observeData.
     */
    private val adapter: MineTrainCertificateAdapter by lazy { MineTrainCertificateAdapter(ArrayList()) }


    private fun initHeaderView() {
        headView = LayoutInflater.from(requireContext()).inflate(R.layout.header_none, null)
        recyclerView.addHeaderView(headView)
    }


    override fun initView(savedInstanceState: Bundle?) {
        //初始化 FileDownloader
        FileDownloader.setup(requireContext())

        loadService =
            swipeRefresh.loadServiceInit { /*注册点击事件*/
                // Retry shows the loading view again and reloads from the first page.
                loadService.showLoading()
                viewModel.loadMyCertList(isRefresh = true)
            }
        //初始化 recyclerView
        recyclerView.run {
            setupRecyclerView(GridLayoutManager(requireContext(), 1), this@MineTrainCertificateFragment.adapter)
            initLoadMore {
                // Load-more asks for the next page instead of replacing the list.
                viewModel.loadMyCertList(isRefresh = false)
            }
        }
        swipeRefresh.setOnRefreshListener {
            // The observer sets this back to false when the list arrives.
            swipeRefresh.isRefreshing = true
            viewModel.loadMyCertList(isRefresh = true)
        }
    }

    override fun initData() {
        // The matching dismissLoading call runs in the observer once the first response comes in.
        showLoading()
        initHeaderView()
        initListeners()
        viewModel.loadMyCertList(isRefresh = true)
    }

    override fun getLayoutId() = R.layout.fragment_mine_train_certificate

    override fun observeData() {
        // viewLifecycleOwner is the lifecycle owner, so this observer follows the fragment view's
        // lifecycle, not the activity's.
        viewModel.getMyCertList().observe(viewLifecycleOwner) {
            // Runs on every emission, so both the loading dialog and the refresh spinner stop
            // before the data is applied.
            dismissLoading()
            swipeRefresh.isRefreshing = false
            loadListData(it, adapter, loadService, recyclerView, swipeRefresh)
        }
    }

    /**
     * 下载证书到相册
     */
    private fun downloadCertificate(url: String) {
        // The file name comes from the URL plus ".png". If extractFileName gives "abc", the target
        // is Pictures/abc.png, and an existing file stops the method with a toast.
        val path = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)}/${DateUtils.extractFileName(
            url
        )}.png"
        val isFileExists = FileUtil.fileExists(path)
        if (isFileExists) {
            PromptHelper.instance.showToast("已存在")
        } else {
            // Downloads into the cache directory under the name without ".png"; the gallery copy
            // happens only in completed.
            val file = File(requireContext().cacheDir, DateUtils.extractFileName(url))
            val path = file.absolutePath
            val task: BaseDownloadTask = FileDownloader.getImpl().create(url)
            // false tells FileDownloader that path is a file path, not a directory.
            task.setPath(path, false)

            task.setListener(object : FileDownloadListener() {
                override fun blockComplete(task: BaseDownloadTask?) {
                }

                override fun completed(task: BaseDownloadTask?) {
                    // targetFilePath is the cache file set above, handed to
                    // FileUtil.saveImageToGallery before the toast.
                    FileUtil.saveImageToGallery(requireContext(), File(task?.targetFilePath))
                    PromptHelper.instance.showToast("已保存到相册  ")
                    LogUtil.log("开始下载completed")
                }

                override fun connected(task: BaseDownloadTask?, etag: String?, isContinue: Boolean, soFarBytes: Int, totalBytes: Int) {
                    LogUtil.log("开始下载connected")
                }

                override fun error(task: BaseDownloadTask?, e: Throwable?) {
                    LogUtil.log("开始下载error   ${e?.message}   ${e?.stackTraceToString()}")
                    // Only completion and error show the user a message; the other callbacks only
                    // log.
                    PromptHelper.instance.showToast("下载失败")
                }

                override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    LogUtil.log("开始下载paused")
                }

                override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    LogUtil.log("开始下载")
                }

                override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    // Multiplying before dividing keeps integer division from truncating early:
                    // 512 of 2048 bytes gives 25.
                    val progress = (soFarBytes * 100) / totalBytes
                    LogUtil.logPair("下载进度", progress.toString())
                }

                override fun retry(task: BaseDownloadTask?, e: Throwable?, retryingTimes: Int, soFarBytes: Int) {
                }

                override fun warn(task: BaseDownloadTask?) {
                    LogUtil.log("开始下载warn")
                }
            })
            // The task does nothing until start is called, after the listener is attached.
            task.start()
        }
    }

    private fun initListeners() {
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Rapid repeated taps are ignored, so only one enlarge screen opens.
                if (ClickGuard.isFastClick()) return
                // Uses the row's R.id.unicorn ImageView as the shared element named "enlarge" and
                // passes the certificate's certUrl.
                EnlargePictureActivity.Navigator.start(
                    requireContext(),
                    ActivityOptions.makeSceneTransitionAnimation(requireActivity(), adapter.getViewByPosition(position, R.id.unicorn) as ImageView, "enlarge")
                        .toBundle(),
                    (adapter.data[position - 1] as GetMyCertListResponse).certUrl
                )
            }
        })

        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.tv_button -> {
                        // The permission request is tied to this fragment.
                        val permission = XXPermissions.with(this@MineTrainCertificateFragment)
                        permission.permission(listOf("android.permission.WRITE_EXTERNAL_STORAGE"))
                        permission.request(object : OnPermissionCallback {
                            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                                // After "don't ask again", the user is sent to the permission
                                // settings screen; otherwise the denial is only logged.
                                if (doNotAskAgain) {
                                    XXPermissions.startPermissionActivity(BarcodeProxy.context, permissions)
                                } else {
                                    LogUtil.logPair("http", "获取录音和日历权限失败")
                                }
                            }

                            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                                // The download starts only if every requested permission was
                                // granted, using the position captured from the click.
                                if (allGranted) {
                                    downloadCertificate((adapter.data[position - 1] as GetMyCertListResponse).certUrl)
                                }
                            }
                        })
                    }
                }
            }

        })
    }
}
