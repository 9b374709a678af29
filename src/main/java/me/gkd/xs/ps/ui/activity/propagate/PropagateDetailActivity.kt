/*
 * Shows one promotional material item, fetched by key, with a header that shows its content by
 * type (image, audio with a progress bar, or video) and a paged comment list below it. initView
 * reads the key from the Intent and sets up the load state, the list, paging and pull-to-refresh.
 * lazyLoadData then inflates the header, requests the details, wires listeners and loads the first
 * comment page. observeData reacts to each LiveData result: details pick the visible header view
 * and start the audio or video setup, comment pages feed the adapter, a posted comment reloads
 * page one, and a like result flips the local like state.
 */
package me.gkd.xs.ps.ui.activity.propagate

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnInputConfirmListener

import kotlinx.android.synthetic.main.activity_propagate_detail.*
import kotlinx.android.synthetic.main.head_propagate_detail.*
import kotlinx.android.synthetic.main.head_propagate_detail.view.*

import me.gkd.xs.ps.R
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.music.service.MusicService
import me.gkd.xs.ps.app.player.impl.MusicManager
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.circle.AddCommentRequest
import me.gkd.xs.ps.data.model.bean.circle.ContentPicBean
import me.gkd.xs.ps.data.model.bean.propagate.MaterialDetailsResponse
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.ui.adapter.huodong.HuoDongClassCommentAdapter
import me.gkd.xs.ps.ui.adapter.huodong.HuoDongEventCommentAdapter
import me.gkd.xs.ps.viewmodel.request.RequestCircleInfoViewModel
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel
import me.gkd.xs.ps.viewmodel.request.RequestPropagateViewModel

/**
 * 宣传素材详情页
 */
class PropagateDetailActivity : BaseActivity<BaseViewModel>(){

    /**
     * 界面状态管理者
     */
    private lateinit var loadService: LoadService<Any>

    /**
     * Read from the "materialKey" extra, and 0 when the extra is absent; it is the target of
     * detail, comment-page and add-comment requests.
     */
    private var materialKey:Int=0

    private val propagateViewModel by viewModels<RequestPropagateViewModel>()

    private val huoDongViewModel by viewModels<RequestHuoDongViewModel>()
    private val circleInfoViewModel by viewModels<RequestCircleInfoViewModel>()

    /**
     * The header view is added to this adapter, so the image, audio or video area scrolls above
     * the comments.
     */
    private val commentAdapter by lazy {
        HuoDongClassCommentAdapter(arrayListOf())
    }
    private val commentChildAdapter by lazy {
        HuoDongEventCommentAdapter(arrayListOf())
    }

    /**
     * Created in initImageList over the shared imagePics list; it must be assigned before anything
     * touches it.
     */
    private lateinit var imageAdapter:CommonAdapter<ContentPicBean>
    private var imagePics= arrayListOf<ContentPicBean>()

    private lateinit var headView: View

    /**
     * Holds an empty response until the details result replaces it; the like button and the media
     * setup read whatever was last stored here.
     */
    private var materialDetails=MaterialDetailsResponse()

    /**
     * Assigned only in initMusicPlayer, which runs only for the audio type; this is why onDestroy
     * touches it only inside the audio branch.
     */
    private lateinit var musicManager:MusicManager
    /**
     * Codes read by updatePlayIcon; stateStopped and stateReset both show the play icon.
     */
    private var statePlaying=0
    private val stateStopped=1
    private val stateReset=2
    private var isFirst=true
    /**
     * Lets togglePlay load the URL with play() on the first start and resume with start() after
     * that.
     */
    private var firstPlay=true
    val handler=Handler()

    /**
     * The bindService call in bindMusicService triggers this callback later, not during the call.
     */
    private  val musicServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Log.e("http", "onServiceConnected")
            // The service's player must be handed to musicManager first, because togglePlay and
            // isPlaying depend on it.
            musicManager.initMediaPlayer((service as MusicService.MusicBinder).player)
            updatePlayIcon(stateStopped)
            // Starts playback right away when the service player is idle; if it is already
            // playing, only the play icon is shown.
            if(!musicManager.isPlaying){
                togglePlay()
            }else{
                updatePlayIcon(stateStopped)
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    /**
     * 评论弹窗
     */
    private fun showCommentInput() {
        // The confirmed text is trimmed and posted against materialKey; the addCommentLiveData
        // observer ends the loading state and reacts to the result.
        XPopup.Builder(this).asInputConfirm("", "", "", object : OnInputConfirmListener {
            override fun onConfirm(value: String) {
                showLoading()
                circleInfoViewModel.postAddComment(
                    AddCommentRequest(
                        materialKey,
                        value.trim(),
                        null,
                        3
                    )
                )
            }
        }).show()
    }

    private fun initImageList() {
        //图片列表
        imageAdapter=object :CommonAdapter<ContentPicBean>(R.layout.item_image_height, imagePics) {
            override fun bindItem(holder: BaseViewHolder, data: ContentPicBean, position: Int) {
                GlideUtil.loadWithDefault(
                    context,
                    data.materialPath,
                    holder.getView(R.id.iv_image)
                )
            }
        }
        // Looked up inside headView, so initHeadView must run before this (see the order in
        // lazyLoadData).
        headView.findViewById<RecyclerView>(R.id.image_recyclerview)
            .layoutManager = LinearLayoutManager(this)
        headView.findViewById<RecyclerView>(R.id.image_recyclerview).adapter =
            imageAdapter
    }

    override fun getLayoutId(): Int =R.layout.activity_propagate_detail

    override fun initView(savedInstanceState: Bundle?) {
        materialKey=getMaterialKey(intent)
        //初始化 loadService
        loadService = swipeRefresh.loadServiceInit {
            //点击重试时调用
            showLoading(loadService)
            huoDongViewModel.loadComment(materialKey, true, 3)
        }
        recyclerView.setupRecyclerView(GridLayoutManager(this,1),commentAdapter)
        // Passing false asks for the next page to be appended to the current list.
        recyclerView.initLoadMore {
            //加载更多时调用
            huoDongViewModel.loadComment(materialKey,false, 3)
        }
        swipeRefresh.setOnRefreshListener {
            swipeRefresh.isRefreshing = true
            huoDongViewModel.loadComment(materialKey,true, 3)
        }
        lazyLoadData()
    }

    /**
     * 加载初始页面
     */
    private fun lazyLoadData() {
        // Order matters: the header is inflated before initImageList and bindListeners, which both
        // reach into headView.
        showLoading()
        initHeadView()
        requestDetail()
        initImageList()
        bindListeners()
        // Requests the first comment page in parallel with the detail request.
        huoDongViewModel.loadComment(materialKey,true, 3)
    }

    private fun requestDetail(){
        val mIntent=intent
        materialKey= getMaterialKey(mIntent)
        showLoading()
        propagateViewModel.fetchMaterialDetails(materialKey)
    }

    private fun initHeadView() {
        headView = LayoutInflater.from(this).inflate(
            R.layout.head_propagate_detail,
            null
        )
        // Placing the header inside the list makes it scroll away with the comments.
        recyclerView.addHeaderView(headView)
    }

    private fun bindListeners() {
        tool_bar.setNavigationOnClickListener {
            finish()
        }
        ll_comment.setOnClickListener {
            showCommentInput()
        }
        iv_comment.setOnClickListener {
            showCommentInput()
        }
        iv_like.setOnClickListener {
            showLoading()
            // Sends "1" when the item is not liked yet, else "0"; the local isLiked flips only
            // when the likesCountResult observer sees success.
            propagateViewModel.postLikesCount(materialDetails.materialKey,if(materialDetails.isLiked==0) "1" else "0")
        }
        iv_share.setOnClickListener {
            showToast(this, getString(R.string.coming_soon))
        }
        headView.iv_play.setOnClickListener {
            togglePlay()
        }
        headView.music_progress_bar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            /**
             * 当拖动条的滑块位置发生改变时触发该方法,在这里直接使用参数progress，即当前滑块代表的进度值
             * fromUser表示是否来自用户，比如手动拖动
             */
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The progress value is capped at 100 by the timer tick, so reaching it ends the
                // track: the timer stops and playback pauses; a drag to the end has the same
                // effect.
                if(progress >= 100){
                    Log.e("http","onProgressChanged:progress="+progress)
                    countDownTimer.cancel()
                    musicManager.pause()
                    updatePlayIcon(stateStopped)
                }
            }

            /**
             * 表示进度条开始拖动时调用，一般这里可以做一些初始化的操作
             */
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            /**
             * 停止拖动调用
             */
            override fun onStopTrackingTouch(seekBar: SeekBar?) {

                // After the user lets go, the player seeks to the bar value and resumes if it was
                // paused.
                var progress = seekBar!!.progress
                musicManager.seekTo(progress)
                if (!musicManager.isPlaying) {
                    togglePlay()
                }
            }
        })
    }

    private lateinit var countDownTimer:CountDownTimer
    private fun initMusicPlayer() {
        updatePlayIcon(stateStopped)
        musicManager = MusicManager.getInstance()
        bindMusicService()
        // A 24-hour countdown with one-second ticks acts as a repeating one-second ticker;
        // togglePlay starts and cancels it.
        countDownTimer = object :CountDownTimer(24*60*60*1000L,1000L){
            override fun onFinish() {

            }
            override fun onTick(millisUntilFinished: Long) {
                val dur = musicManager.duration
                //获取歌曲总时长
                if (musicManager.duration == 0) {//监测初始状态
                    return
                }
                // Integer percentage, e.g. 45000 ms played of 180000 ms gives 45000*100/180000 =
                // 25.
                val cur = musicManager.currentPosition * 100 / musicManager.getDuration()
                //根据当前播放位置计算进度百分比
                if (cur > 100){
                    headView.music_progress_bar.setProgress(100)
                }else{
                    headView.music_progress_bar.setProgress(cur)
                }
            }
        }
    }

    private  fun bindMusicService() {
        // Android keeps a started service running after it is unbound; binding then gives this
        // screen the player through MusicBinder.
        startService(Intent(this, MusicService::class.java))
        bindService(
            Intent(this, MusicService::class.java),
            musicServiceConnection, BIND_AUTO_CREATE
        )
    }

    private fun initVideo() {
        // The player is set up with the material URL and an empty title, in normal (not
        // fullscreen) mode.
        headView.jz_video.setUp(materialDetails.materialPath, "", Jzvd.SCREEN_NORMAL)
        headView.jz_video?.posterImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
        // getCover uses !!, so opening this screen without a "MusicCover" extra throws here for
        // video items.
        val cover= getCover(intent)
        //加载封面图
        GlideUtil.loadTopBanner(
            this,
            cover,
            headView.jz_video.posterImageView
        )
        headView.jz_video.backButton.visibility = View.INVISIBLE
        // The retry area gets a no-op listener, so tapping it does nothing.
        headView.jz_video.mRetryLayout.setOnClickListener(EmptyClickListener)
    }

    private fun playMusic(url: String) {
    }

    /**
     * Switches between pause and play; the timer runs only while the music plays, so the bar
     * updates only during playback.
     */
    private fun togglePlay() {
        if (musicManager.isPlaying) {//正在播放,暂停播放
            countDownTimer.cancel()
            musicManager.pause()
            updatePlayIcon(stateStopped)
        } else {//没有播放,开始播放
            countDownTimer.start()
            if (firstPlay) {//首次播放
                firstPlay = false
                musicManager.play(materialDetails.materialPath)
                updatePlayIcon(statePlaying)
            } else {//后续播放
                musicManager.start()
                updatePlayIcon(statePlaying)
            }
        }
    }

    private fun updatePlayIcon(state: Int) {
        if (state == statePlaying) {
            iv_play.setImageResource(R.mipmap.icon_pause_music)
            iv_play.visibility = View.VISIBLE
        } else if (state == stateStopped) {
            iv_play.setImageResource(R.mipmap.icon_play_music)
            iv_play.visibility = View.VISIBLE
        } else if (state == stateReset) {
            iv_play.setImageResource(R.mipmap.icon_play_music)
            iv_play.visibility = View.VISIBLE
        }
    }

    override fun observeData() {
        // Each detail result clears both loading indicators before it checks for success.
        propagateViewModel.materialDetailsResult.observe(this, Observer{ resultState ->
            dismissLoading()
            swipeRefresh.isRefreshing = false
            if (resultState.isSuccess) {
                materialDetails = resultState.data as MaterialDetailsResponse
                tool_bar_title.text=materialDetails.materialName
                iv_like.setBackgroundResource(if(materialDetails.isLiked==0)R.drawable.icon_activity_list_good_default else R.drawable.icon_funny_list_good_select)
                // The image list stays hidden; only one of iv_image, ll_music and jz_video is
                // shown, matched by the numeric type code or its name string.
                headView.image_recyclerview.visibility= View.GONE
                headView.iv_image.visibility= if(materialDetails.materialType=="2" || materialDetails.materialType=="图片") View.VISIBLE else View.GONE
                headView.ll_music.visibility= if(materialDetails.materialType=="3" || materialDetails.materialType=="音频") View.VISIBLE else View.GONE
                headView.jz_video.visibility= if(materialDetails.materialType=="4" || materialDetails.materialType=="视频") View.VISIBLE else View.GONE

                // Any type value not listed here gets no setup, and no header view is shown for
                // it.
                when(materialDetails.materialType){
                    "1","文章" -> playMusic(materialDetails.materialPath)
                    "2","图片" -> GlideUtil.loadTopBanner(this,materialDetails.materialPath,headView.iv_image)
                    "3","音频" -> initMusicPlayer()
                    "4","视频" -> initVideo()
                }

            } else {
                showToast(this, resultState.errorMsg)
            }
        })

        // Each comment page result clears the spinners, then hands off to loadListData.
        huoDongViewModel.commentLiveData.observe(this, Observer { resultState ->
            dismissLoading()
            swipeRefresh.isRefreshing = false
            // loadListData may switch the view to another state (empty or error) after this,
            // depending on the result.
            loadService.showSuccess()
            //通过项目封装的  ext.kt 中的工具类，快速处理界面状态
            loadListData(
                resultState,
                commentAdapter,
                loadService,
                recyclerView,
                swipeRefresh
            )
        })
        //发布评论结果
        circleInfoViewModel!!.addCommentLiveData.observe(
            this,
            Observer { resultState ->
                dismissLoading()
                // Reloading page one on success makes the new comment show up in the list.
                if (resultState.isSuccess) {
                    huoDongViewModel.loadComment(materialKey,true, 3)
                } else {
                    showToast(this, resultState.errorMsg)
                }
            })
        propagateViewModel.likesCountResult.observe(
            this,
            Observer { resultState ->
                dismissLoading()
                if (resultState.isSuccess) {
                    // Flips the local flag only after the server accepts, then redraws the icon
                    // with the same rule the detail observer uses.
                    materialDetails.isLiked= if(materialDetails.isLiked==0) 1 else 0
                    iv_like.setBackgroundResource(if(materialDetails.isLiked==0)R.drawable.icon_activity_list_good_default else R.drawable.icon_funny_list_good_select)
                } else {
                    showToast(this, resultState.errorMsg)
                }
            })

    }

    /**
     * Cleanup depends on the loaded type, so the lateinit player and timer are touched only when
     * the audio setup ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(materialDetails.materialType=="3" || materialDetails.materialType=="音频"){
            if (musicManager.isPlaying) {
                musicManager.stop()
            }
            // Any exception from unbinding or cancelling is swallowed, so it cannot crash the
            // screen while it closes.
            try {
                unbindService(musicServiceConnection)
                countDownTimer.cancel()
            } catch (e: Exception) {
            }
        }
        if(materialDetails.materialType=="4" || materialDetails.materialType=="视频"){
            // Releases the video players for the video type.
            Jzvd.releaseAllVideos()
        }
    }

    override fun onResume() {
        super.onResume()
        //刷新状态栏
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .removeSupportAllView()
            .init()
        // Reloads the first comment page on every resume, including the first resume right after
        // initView, so comments added elsewhere appear on return.
        huoDongViewModel.loadComment(materialKey,true, 3)
    }

    /**
     * A shared no-op listener, used to make the video retry area ignore taps.
     */
    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }

    }

    companion object {
        /**
         * The only shown way to fill both extras that this screen reads back.
         */
        fun start(context: Context, materialKey: Int,cover:String) {
            val intent = Intent(context, PropagateDetailActivity::class.java)
            intent.putExtra("materialKey", materialKey)
            intent.putExtra("MusicCover", cover)
            context.startActivity(intent)
        }

        fun getCover(intent: Intent):String{
            // Throws when the extra is missing, because of !!.
            return intent.getStringExtra("MusicCover")!!
        }
        fun getMaterialKey(intent: Intent):Int{
            // Returns 0 when the extra is missing.
            return intent.getIntExtra("materialKey",0)
        }

    }

}
