/*
 * Shows one exam's details and starts its test from the exam item passed in the launching intent.
 * On creation the item is read, and the detail and edu-state requests are fired; observers in
 * observeData fill the labels and keep the first edu-state entry. Tapping start, when logged in,
 * requests paper info, and that observer opens TestNewActivity. The uni mini-program SDK is also
 * set up here, and its event callback closes the mini-program and may finish this screen. Whenever
 * the screen resumes after the first detail response, the detail is reloaded.
 */
package me.gkd.xs.ps.ui.activity.study

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import io.dcloud.feature.sdk.DCSDKInitConfig
import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack
import io.dcloud.feature.sdk.Interface.IUniMP
import io.dcloud.feature.unimp.DCUniMPJSCallback
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.weiget.dialog.ReminderDialog
import me.gkd.xs.ps.data.model.bean.ExamDetailResponse
import me.gkd.xs.ps.data.model.bean.GetEduStateResponse
import me.gkd.xs.ps.data.model.bean.GetExamListNewResponse
import me.gkd.xs.ps.data.model.bean.evaluation.UniBackMsgBean
import me.gkd.xs.ps.ui.activity.evaluation.TestNewActivity
import me.gkd.xs.ps.ui.activity.login.LoginActivity
import me.gkd.xs.ps.viewmodel.request.RequestTrainViewModel

class ExaminationDetailActivity : BaseActivity<BaseViewModel>() {
    private val viewModel: RequestTrainViewModel by viewModels()
    /**
     * Replaced by the first element of the edu-state list on a successful response; an empty list
     * keeps this default.
     */
    private var eduState:GetEduStateResponse = GetEduStateResponse()

    private var examDetail: ExamDetailResponse = ExamDetailResponse()
    private var examItem: GetExamListNewResponse = GetExamListNewResponse()

    // 持有 uni 小程序的运行上下文，后边操作都要基于此 IUniMP
    private lateinit var unimp: IUniMP

    /**
     * Set by the first detail response, whether or not it succeeded, so that later onResume calls
     * refetch the detail.
     */
    private var dataLoaded =false
    /**
     * Becomes true after "toReport", "back", "finish" or an unknown backType, and false after
     * "submitFail" or "saveAuto".
     */
    private var finishFlag =false
    // 是否退出小程序,作用 在收到关闭小程序事件后不在进行业务逻辑
    private var isUniMpClosed = true;

    private var examId = ""


    override fun initView(savedInstanceState: Bundle?) {
        showLoading()
        // The intent must carry the item under "data", as Navigator.start puts it, or parseIntent
        // throws.
        examItem = parseIntent(intent)
        examId = examItem.examId.toString()
        viewModel.loadExaminationDetail(examId,examItem.trainId.toString())
        viewModel.loadEduState(examId)

        initListeners()
        // Statuses above 1 other than 4 grey the button. For example, 3 gives the default
        // background, while 4 fails the second test and keeps the active one.
        findViewById<TextView>(R.id.tv_start_examination).setBackgroundResource(
            if (examItem.examStatus>1 && examItem.examStatus != 4)
                R.drawable.bg_save_button_default
            else
                R.drawable.bg_save_button
        )
        findViewById<TextView>(R.id.tv_start_examination).setTextColor(
            resources.getColor(
                if (examItem.examStatus>1 && examItem.examStatus != 4)
                    R.color.color_848484
                else
                    R.color.white
            )
        )
        // 0, 1 and 4 read as start, 2 reads as ended, and any other value shows the "other"
        // string.
        findViewById<TextView>(R.id.tv_start_examination).setText(when(examItem.examStatus){
            0,1 -> {getString(R.string.start_the_examination)}
            2 -> {  getString(R.string.kaoshijieshu)}
            4 -> {  getString(R.string.start_the_examination)}
            else -> { getString(R.string.other)}
        })
        // The same condition as the styling hides the button, so only statuses 0, 1 and 4, or
        // negative ones, leave it tappable.
        findViewById<TextView>(R.id.tv_start_examination).visibility = if (examItem.examStatus>1 && examItem.examStatus != 4) View.GONE else View.VISIBLE

        val config =
            DCSDKInitConfig.Builder()
                // 隐藏胶囊按钮
                .setCapsule(false)
                // 把小程序放到后台隐藏时默认关闭
                .setEnableBackground(false)
                .build()
        // The SDK is initialised with this activity as context after the event callback has
        // already been registered in initListeners.
        DCUniMPSDK.getInstance().initialize(this, config)
    }

    private fun initListeners() {


        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener{
            finish()
        }
        findViewById<TextView>(R.id.tv_start_examination).setOnClickListener {
            // Rapid repeat taps are dropped, so only one paper request goes out per burst.
            if (ClickGuard.isFastClick()){
                return@setOnClickListener
            }
            // Taps on an ended exam only toast, even though status 2 also hides the button.
            if (examItem.examStatus==2){
                showToast(this, "考试已结束")
                return@setOnClickListener
            }
            if (AppCache.isLoggedIn()){
                gotoUniApp(0)
            }else{
                showLoginDialog()
            }

        }

        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(object : IOnUniMPEventCallBack {
            // 小程序传递过来的数据
            override fun onUniMPEventReceive(
                appId: String?,
                event: String?,
                data: Any?,
                function: DCUniMPJSCallback?
            ) {
                // The payload is stringified and parsed into UniBackMsgBean before the closed
                // check, so the log line runs for every event.
                val dataString = data.toString()

                val gson = Gson()
                var uniBackMsgBean = gson.fromJson(dataString, UniBackMsgBean::class.java)
                Log.e("http","小程序返回的data:"+uniBackMsgBean.msg.paperName)
                // Events are acted on only while isUniMpClosed is false; every closing branch
                // below sets it back to true.
                if(isUniMpClosed){
                    return
                }
                // 判断返回类型是否已经操作了退出
                when (uniBackMsgBean.msg.backType) {
                    "toReport" -> {
                        // A report request closes the mini-program and leaves this screen as well.
                        unimp.closeUniMP()
                        isUniMpClosed = true;
                        finishFlag = true
                        finish()
                    }

                    "back" -> {
                        // Only the mini-program closes, and the user stays on this detail page.
                        unimp.closeUniMP()
                        isUniMpClosed = true;
                        finishFlag = true
                    }

                    "submitFail" -> {
                        unimp.closeUniMP()
                        isUniMpClosed = true;
                        // A failed submit still closes both the mini-program and this screen, but
                        // marks finishFlag false.
                        finishFlag = false
                        finish()
                    }

                    "finish" -> {
                        unimp.closeUniMP()
                        isUniMpClosed = true;
                        finishFlag = true
                        finish()
                    }

                    "saveAuto" -> {
                        // An autosave leaves the mini-program running and only clears finishFlag.
                        finishFlag = false
                    }
                    "isOpen" -> {

                    }
                    else -> {
                        // Any unrecognised backType, including null, is handled like "finish".
                        unimp.closeUniMP()
                        isUniMpClosed = true;
                        finishFlag = true
                        finish()
                    }
                }
            }
        })
    }
    private fun showLoginDialog() {
        val dialog = ReminderDialog.Builder().apply {
            setTitle(getString(R.string.remind))
            setContent(getString(R.string.please_login_first))
            setLeftText(getString(R.string.cancel))
            setRightText(getString(R.string.sure))
            setType(2)
        }.build(this@ExaminationDetailActivity)
        dialog.setListener(object : ReminderDialog.Callback2 {
            override fun onLeftClick() {

            }

            // Only the confirm button navigates, to LoginActivity; after logging in, the user has
            // to tap start again.
            override fun onRightClick() {
                LoginActivity.Starter.start(this@ExaminationDetailActivity)

            }

            override fun onCenterClick() {

            }
        })
        dialog.show()
    }
    /**
     * The loading indicator shown here is dismissed by the paper-info observer when loadEduInfo's
     * result arrives.
     */
    fun gotoUniApp(isTmp: Int, scaleString: String = "") {
        showLoading()
        // examId comes from the intent, so a tap before the detail arrives asks for the right
        // paper. The same "10" is passed to TestNewActivity when paperInfo arrives.
        viewModel.loadEduInfo(examId,examId,"10")

    }

    override fun getLayoutId() = R.layout.activity_examination_detail

    override fun observeData() {

        // The detail and edu-state observers each dismiss the loading shown in initView, so
        // whichever response comes first hides it.
        viewModel.getExamDetail().observe(this, {
            dismissLoading()
            dataLoaded = true
            if (it.isSuccess){
                // A successful response without data falls back to an empty detail, so the labels
                // below show default values.
                examDetail = it.data?: ExamDetailResponse()
                findViewById<TextView>(R.id.tv_title).text = examDetail.examTitle
                findViewById<TextView>(R.id.tv_introduction).text = examDetail.examChapterName
                // For example, an examDuration of 90 renders as "考试时长：90分钟".
                findViewById<TextView>(R.id.tv_examination_time).text = "考试时长：${examDetail.examDuration}分钟"
                findViewById<TextView>(R.id.tv_single_num).text = "单选题：${examDetail.examRadioNum}道"
                findViewById<TextView>(R.id.tv_single_score).text = "每题${examDetail.examRadioScore}分"
                findViewById<TextView>(R.id.tv_multiple_num).text = "多选题：${examDetail.examMultipleNum}道"
                findViewById<TextView>(R.id.tv_multiple_score).text = "每题${examDetail.examMultipleScore}分"
                findViewById<TextView>(R.id.tv_question_num).text = "问答题：${examDetail.examQuestionNum}道"
                findViewById<TextView>(R.id.tv_question_score).text = "每题${examDetail.examQuestionScore}分"
                findViewById<TextView>(R.id.tv_total).text = "考试总分："
                findViewById<TextView>(R.id.tv_total_score).text = "${examDetail.examTotalScore}分"

            }else{
                showToast(this, it.errorMsg)
            }
        })

        viewModel.getEduState().observe(this, {
            dismissLoading()
            if (it.isSuccess){
                if (it.data!!.isNotEmpty()){
                    // Only index 0 is kept; any further entries in the list are ignored.
                    eduState = it.data!![0]!!
                }
            }else{
                showToast(this, it.errorMsg)
            }
        })

        viewModel.getPaperInfo().observe(this, {
            // Each paper-info response clears the loading from gotoUniApp, and a failure only
            // toasts.
            dismissLoading()
            // The test starts only when paperInfo carries data. The request code is
            // 100.
            val paper = it.data
            if (it.isSuccess && paper != null){
                TestNewActivity.TestLauncher.start(this,100,paper,"10")
            }else{
                showToast(this, it.errorMsg)
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result of request code 100 is not inspected; fresh data comes from the reload in
        // onResume instead.
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onDestroy() {
        // Clearing the callback on the SDK instance stops events from reaching this activity once
        // it is gone.
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Status-bar styling is reapplied on every resume, including returns from the test or
        // login screens.
        with(ImmersionBar.with(this)){
            statusBarColor(R.color.white)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }
        // The first resume after creation skips this, because initView has already requested the
        // detail; later resumes, such as returning from TestNewActivity, refetch it.
        if (dataLoaded){
            showLoading()
            viewModel.loadExaminationDetail(examId,parseIntent(intent).trainId.toString())

        }
    }

    /**
     * start and parseIntent share the "data" key, so an intent built by any other path must use
     * the same key.
     */
    companion object Navigator{
        fun start(context: Context, examinationItem: GetExamListNewResponse){
            val intent = Intent(context, ExaminationDetailActivity::class.java)
            intent.putExtra("data",examinationItem)
            context.startActivity(intent)
        }

        fun parseIntent(intent: Intent): GetExamListNewResponse {
            // The non-null assertion throws if the extra is missing, so the activity cannot open
            // without an exam item.
            return intent.getParcelableExtra<GetExamListNewResponse>("data")!!
        }
    }
}
