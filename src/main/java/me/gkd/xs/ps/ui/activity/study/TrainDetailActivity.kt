/*
 * Shows one course's detail screen with four tabs: catalogue, introduction, lecturers and
 * comments, picked from a horizontal strip. initView builds the tab list, reads the course and
 * exam ids from the launch Intent and wires the comment list. onResume then calls lazyLoadData
 * every time the screen returns; that rebuilds the tab adapter, attaches listeners again and
 * requests the course detail. observeData sends results from three view models into the header and
 * the lists. The tab handlers, the like button and the comment requests share titleList,
 * courseDetail and examID, and examID must parse as Int for every comment call.
 */
package me.gkd.xs.ps.ui.activity.study

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.ChaptersBean
import me.gkd.xs.ps.data.model.bean.GetCourseDetailResponse
import me.gkd.xs.ps.data.model.bean.TeachersBean
import me.gkd.xs.ps.data.model.bean.propagate.TextTitleBean
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.ui.adapter.huodong.HuoDongClassCommentAdapter
import me.gkd.xs.ps.ui.adapter.huodong.HuoDongEventCommentAdapter
import me.gkd.xs.ps.ui.adapter.study.TrainClassCatalagueAdapter
import me.gkd.xs.ps.ui.adapter.study.TrainClassTeacherAdapter
import me.gkd.xs.ps.viewmodel.request.RequestCircleInfoViewModel
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel
import me.gkd.xs.ps.viewmodel.request.RequestTrainViewModel

class TrainDetailActivity : BaseActivity<BaseViewModel>() {

    companion object{
        /**
         * Stores both ids as string extras under "CourseId" and "ExamId", the same keys the two
         * getters below read.
         */
        fun start(context: Context, courseId :String,examID: String){
            val intent = Intent(context,TrainDetailActivity::class.java)
            intent.putExtra("CourseId",courseId)
            intent.putExtra("ExamId",examID)
            context.startActivity(intent)
        }

        /**
         * The !! throws NullPointerException if the Intent lacks the extra, so launching through
         * start is what guarantees both ids are present.
         */
        fun getCourseId(intent: Intent) : String{
            return intent.getStringExtra("CourseId")!!
        }
        fun getExamId(intent: Intent) : String{
            return intent.getStringExtra("ExamId")!!
        }
    }

    /**
     * Assigned in setupRecyclerViews and used by setListeners, so lazyLoadData must build the
     * adapters before it attaches the listeners.
     */
    private lateinit var topAdapter : CommonAdapter<TextTitleBean>

    private  val trainViewModel : RequestTrainViewModel by viewModels()
    private  val huoDongViewModel : RequestHuoDongViewModel by viewModels()
    private  val circleInfoViewModel : RequestCircleInfoViewModel by viewModels()

    /**
     * Each lazy adapter starts empty and is filled later through setList from the matching field
     * list.
     */
    private val teacherAdapter by lazy { TrainClassTeacherAdapter(arrayListOf()) }
    private val commentAdapter by lazy { HuoDongClassCommentAdapter(arrayListOf()) }
    private val commentChildAdapter by lazy { HuoDongEventCommentAdapter(arrayListOf()) }

    private  val trainAdapter by lazy { TrainClassCatalagueAdapter(arrayListOf()) }


    /**
     * initView replaces this with four entries. Positions 0 to 3 mean catalogue, introduce,
     * lecturer and comment, and the click handler and visibility rules depend on those fixed
     * indexes.
     */
    private  var titleList = arrayListOf<TextTitleBean>()
    private  var trainList = arrayListOf<ChaptersBean>()
    private  var teacherList = arrayListOf<TeachersBean>()

    private  var courseID = ""
    private  var examID = ""
    private  var isFirst = true
    private val mHandler = Handler()
    /**
     * Holds the default response until a detail load succeeds. The like handler both reads and
     * flips its liked flag.
     */
    var courseDetail = GetCourseDetailResponse()

    /**
     * Set in initView and handed to loadListData, which decides the comment area's final state.
     */
    private lateinit var loadService: LoadService<Any>


    override fun getLayoutId(): Int  = R.layout.activity_train_detail

    /**
     * Builds a new topAdapter over the existing titleList on each resume, so the selected tab
     * survives. The catalogue and teacher lists get their visibility back from isSelect at indexes
     * 0 and 2.
     */
    private fun setupRecyclerViews(){
        topAdapter = object : CommonAdapter<TextTitleBean>(R.layout.item_text_select_bottom, titleList){
            override fun bindItem(holder: BaseViewHolder, data: TextTitleBean, position: Int) {
                holder.setText(R.id.tv_title,data.text)
                // The underline view shows only under the selected tab.
                holder.getView<View>(R.id.v_bottom).visibility = if (!data.isSelect) android.view.View.GONE else android.view.View.VISIBLE
            }

        }
        findViewById<RecyclerView>(R.id.top_recyclerview).layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.top_recyclerview).adapter = topAdapter


        // Indexing 0 and 2 needs at least three entries, which initView always provides.
        findViewById<SwipeRecyclerView>(R.id.train_class_recyclerview).visibility = if (titleList[0].isSelect) View.VISIBLE else View.GONE
        findViewById<SwipeRecyclerView>(R.id.train_teacher_recyclerview).visibility = if (titleList[2].isSelect) View.VISIBLE else View.GONE

        //        train
        findViewById<SwipeRecyclerView>(R.id.train_class_recyclerview).setupRecyclerView(
            GridLayoutManager(this,1),trainAdapter)
        //        teacher
        findViewById<SwipeRecyclerView>(R.id.train_teacher_recyclerview).setupRecyclerView(
            GridLayoutManager(this,1),teacherAdapter)

    }
    /**
     * Shows loading first; the course-detail observer dismisses it when the reply arrives.
     */
    private fun lazyLoadData(){
        showLoading()
        setupRecyclerViews()
        setListeners()
        trainViewModel.loadCourseDetail(courseID,examID)

    }


    private fun setListeners() {
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener { finish() }

        // Clears every isSelect, marks the tapped tab and redraws the strip, then shows one area
        // per position. For example, tapping index 3 hides the class list, the remark text, the
        // teacher list and the cover, so the comment area underneath becomes visible.
        topAdapter.setOnItemClickListener { adapter, view, position ->
            for (i in titleList){
                i.isSelect = false
            }
            titleList[position].isSelect = true
            topAdapter.setList(titleList)
            topAdapter.notifyDataSetChanged()

            findViewById<SwipeRecyclerView>(R.id.train_class_recyclerview).visibility = when(position){
                0 -> View.VISIBLE
                else -> View.GONE
            }
            findViewById<TextView>(R.id.tv_remark).visibility = when(position){
                1 -> View.VISIBLE
                else -> View.GONE

            }
            findViewById<SwipeRecyclerView>(R.id.train_teacher_recyclerview).visibility = when(position){
                2 -> View.VISIBLE
                else -> View.GONE

            }
            findViewById<View>(R.id.cover_comment).visibility = when(position){
                3 -> View.GONE
                else -> View.VISIBLE

            }
            // Requests the first comment page (true) with type 2 for this exam. The spinner set
            // above is stopped in the commentLiveData observer. toInt throws NumberFormatException
            // if the exam id is not numeric.
            if (position == 3){
                findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
                huoDongViewModel.loadComment(examID.toInt(),true,2)

            }
        }

        // Passes the tapped chapter, the exam id and that chapter's studyProgress. trainList and
        // the adapter hold the same items in the same order, so one position indexes both.
        trainAdapter.setOnItemClickListener { adapter, view, position ->

            TrainClassDetailActivity.start(this@TrainDetailActivity,adapter.getItem(position) as ChaptersBean,examID,trainList[position].studyProgress)
        }
        
        
        // Opens an input dialog whose title, content and hint are all empty strings.
        findViewById<LinearLayout>(R.id.ll_comment).setOnClickListener {
            XPopup.Builder(this)
                .asInputConfirm("", "", "", OnInputConfirmListener { s ->
                    showLoading()
                    // Posted to the thread that the comment tab loads, so examID must parse as
                    // Int. The trimmed text is posted as typed, even if empty.
                    trainViewModel.postAddComment(s.trim(),2,examID.toInt())
                })
                .show()
        }

        findViewById<LinearLayout>(R.id.ll_like).setOnClickListener{
            // The request is chosen by courseDetail.liked as last loaded. The icon is swapped at
            // once without waiting for the reply, and liked is flipped here so the next tap sends
            // the opposite request.
            if (!courseDetail.liked){
                trainViewModel.clickLike(courseID,"1")
                courseDetail.liked = true
                GlideUtil.loadTopBanner(this@TrainDetailActivity,R.drawable.icon_funny_list_good_select,findViewById(R.id.iv_like))

            }else{
                trainViewModel.cancelLike(courseID,"1")
                courseDetail.liked = false
                GlideUtil.loadTopBanner(this@TrainDetailActivity,R.drawable.icon_activity_list_good_default,findViewById(R.id.iv_like))

            }
        }

        findViewById<LinearLayout>(R.id.ll_share).setOnClickListener { }

    }

    override fun observeData() {
        // Stops both loading indicators whether or not the load succeeded. On success the !!
        // assumes data is present. The header then gets the cover, the like icon, the name, hours
        // formatted as "label:hours", and the description, which fills the introduction tab's
        // text.
        trainViewModel.getCourseDetail().observe(this, Observer {
            dismissLoading()
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false

            if (it.isSuccess){
                courseDetail = it.data!!
                GlideUtil.loadTopBanner(this,courseDetail.courseCover,findViewById(R.id.iv_cover))
                GlideUtil.loadTopBanner(this,if(courseDetail.liked) R.drawable.icon_funny_list_good_select else R.drawable.icon_activity_list_good_default ,findViewById(R.id.iv_like))
                findViewById<TextView>(R.id.tv_class_title).setText(courseDetail.courseName)
                findViewById<TextView>(R.id.tv_class_time).setText(getString(R.string.keshi)+":"+courseDetail.hours)
                findViewById<TextView>(R.id.tv_remark).setText(courseDetail.courseDescription)


            }else{
                showToast(this,it.errorMsg)
            }
        })
        trainViewModel.getChapters2().observe(this, Observer {
            dismissLoading()
            if (it.isSuccess){

                // A refresh result clears the list before appending, so the first page replaces
                // the list and later pages extend it. For example, 10 chapters followed by a
                // non-refresh page of 5 gives 15.
                if (it.isRefresh) trainList.clear()
                trainList.addAll(it.listData)
                trainAdapter.setList(trainList)
                trainAdapter.notifyDataSetChanged()

            }else{
                showToast(this,it.errMessage)
            }
        })
        trainViewModel.getTeachers2().observe(this, Observer {
            dismissLoading()
            if (it.isSuccess){

                // Same replace-or-append rule as chapters, but a failed teacher load shows no
                // message.
                if (it.isRefresh) teacherList.clear()
                teacherList.addAll(it.listData)
                teacherAdapter.setList(teacherList)
                teacherAdapter.notifyDataSetChanged()

            }
        })
        huoDongViewModel.commentLiveData.observe(this, Observer {
            dismissLoading()
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            // The load layer is switched to success before loadListData, so that call decides
            // the final empty or error state.
            loadService.showSuccess()
            loadListData(it, commentAdapter, loadService, findViewById<SwipeRecyclerView>(R.id.recyclerView), findViewById<SwipeRefreshLayout>(R.id.swipeRefresh))
        })
        // Handles the reply to postAddComment: success shows a fixed toast and failure shows the
        // server message. The comment list is not reloaded here.
        trainViewModel.getAddCommentResult().observe(this, Observer {
            dismissLoading()
            if (it.isSuccess){
                showToast(this,"评论成功")
            }else{
                showToast(this,it.errorMsg)
            }
        })
    }
    /**
     * Sets the status bar to white and then reloads. Every return to this screen, for example from
     * chapter detail, requests the course detail again and rebuilds the tab adapter.
     */
    override fun onResume() {
        super.onResume()
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()
        lazyLoadData()
    }

    override fun initView(savedInstanceState: Bundle?) {

        // The order of these labels sets the positions that the click handler and the visibility
        // rules depend on.
        var catalogue = getString(R.string.catalogue)
        var introduce = getString(R.string.introduce)
        var teacher = getString(R.string.lecturer)
        var comment = getString(R.string.comment)

        titleList = arrayListOf(TextTitleBean(catalogue,true),
            TextTitleBean(introduce,false),
            TextTitleBean(teacher,false),
            TextTitleBean(comment,false))

        // Read before the comment callbacks below are created; those callbacks use examID each
        // time they run.
        courseID =  getCourseId(intent)
        examID = getExamId(intent)
//        comment

        loadService = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).loadServiceInit {
            // The block given to loadServiceInit shows the loading layer and requests the first
            // comment page for this exam.
            loadService.showLoading()
            huoDongViewModel.loadComment(examID.toInt(),true,2)
        }


        val recyclerView = findViewById<SwipeRecyclerView>(R.id.recyclerView)
        recyclerView.setupRecyclerView(GridLayoutManager(this,1),commentAdapter)
        // Scrolling to the end requests the next comment page (false) with the same type 2.
        recyclerView.initLoadMore { huoDongViewModel.loadComment(examID.toInt(),false,2) }

        // Pull-to-refresh only stops its own spinner and sends no request.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
        }
        // Runs once per activity creation. The course detail, by contrast, is requested on every
        // resume.
        trainViewModel.addCourseSeeNum(courseID)

    }

}
