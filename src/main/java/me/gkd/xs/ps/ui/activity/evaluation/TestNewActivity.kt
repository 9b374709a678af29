/*
 * Runs a questionnaire or exam paper one question at a time. The paper arrives in the launching
 * intent, and its options are listed in a RecyclerView whose header shows the question text,
 * progress, an optional parent question and an optional image. Option clicks go through
 * selectSingleAnswer or toggleMultiChoice, which mark the question answered and adjust
 * answeredCount; scheduleAnswerAdvance then waits 100 ms before advanceQuestion moves on or the
 * submit dialog opens. All answer state lives in the paperData beans, which saveDraft writes as
 * JSON to a file named per user and paper, and prepareSubmitAPPResponse flattens into a request.
 * loadData resumes from the saved progress, and observeData deletes the file after a successful
 * submit.
 */
package me.gkd.xs.ps.ui.activity.evaluation

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.hjq.shape.layout.ShapeRecyclerView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_test_new.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.network.BaseObserver
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.app.weiget.FSeekBar
import me.gkd.xs.ps.app.weiget.popup.PicturePopup
import me.gkd.xs.ps.data.model.bean.evaluation.AnswerListBean
import me.gkd.xs.ps.data.model.bean.evaluation.PaperInforDataBean
import me.gkd.xs.ps.data.model.bean.evaluation.QuestionListBean
import me.gkd.xs.ps.data.model.bean.evaluation.SubmitAPPResponse
import me.gkd.xs.ps.data.model.bean.evaluation.*
import me.gkd.xs.ps.ui.activity.mine.MyTestActivity
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.viewmodel.request.RequestScaleViewModel
import me.gkd.xs.util.DefaultDecoration
import me.gkd.xs.util.DividerOrientation

/**
 * Shared state is paperData, the 1-based currentQuestion, answeredCount and canAnswer. Nearly
 * every method reads the current question as paperData.getQuestionList()[currentQuestion - 1], so
 * currentQuestion must stay within 1 and the question count.
 */
class TestNewActivity : BaseActivity<BaseViewModel>() {
    //提交接口的viewModel
    private val requestViewModel by viewModels<RequestScaleViewModel>()
    /**
     * Assigned once in loadData from the intent. The option beans in its question list are the
     * same objects shown in answerList and childAnswerList, so checking an option in either list
     * changes paperData directly, and paperData is what gets saved and submitted.
     */
    private lateinit var paperData: PaperInforDataBean
    /**
     * Backing list handed to answerAdapter in setAdapters. updateQuestion clears and refills this
     * same object for each question instead of assigning a new list.
     */
    private var answerList: MutableList<AnswerListBean> = mutableListOf()
    /**
     * Holds the sub-options of the option at childAnswerPosition. loadChildAnswer refills it in
     * place for childAnswerAdapter.
     */
    private var childAnswerList: MutableList<AnswerListBean> = mutableListOf()
    private lateinit var answerAdapter: CommonAdapter<AnswerListBean>

    /** 子选项列表对应的adapter */
    private var childAnswerAdapter: CommonAdapter<AnswerListBean>? = null
    private val hourOptions = listOf(
        "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11",
        "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"
    )
    private val minuteOptions = listOf("00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55")
    private var currentQuestion = 1 //当前第几题,从1开始
    /**
     * Taken by updateQuestion each time a question is drawn, including when the user returns to
     * it. It becomes the question's start time only when the question is answered.
     */
    private var questionStartTime = ""
    /**
     * Cleared when an answer triggers the delayed advance and set again in scheduleAnswerAdvance's
     * callback. During those 100 ms, clicks on options, previous, next and submit are ignored,
     * except that next and submit still work when getIsMissQuestion() is true.
     */
    private var canAnswer = true
    /**
     * Indexed in step with optionLetters and childOptins. Letter "C" sits at index 2 in those
     * arrays, so it shows icon_c; both sides hold 14 entries, A to N.
     */
    private val optionIcons = intArrayOf(
        R.mipmap.icon_a, R.mipmap.icon_b, R.mipmap.icon_c, R.mipmap.icon_d, R.mipmap.icon_e,
        R.mipmap.icon_f, R.mipmap.icon_g, R.mipmap.icon_h, R.mipmap.icon_i, R.mipmap.icon_j,
        R.mipmap.icon_k, R.mipmap.icon_l, R.mipmap.icon_m, R.mipmap.icon_n
    )
    //本题日期格式
    private lateinit var dateFormat: SimpleDateFormat
    /**
     * Shared by showExitDialog and showSubmitDialog. Each returns early while the current popup is
     * showing, so at most one of the two dialogs is open.
     */
    private var popupView: BasePopupView? = null

    //填空题弹窗
    private var answerDialog: Dialog? = null

    /**
     * Built in init and used by the question image's click listener to show the image full size.
     */
    private lateinit var popPicture: PicturePopup

    /**
     * The order is required. init creates dateFormat, which loadData needs for timestamps.
     * setAdapters creates answerAdapter, which setListeners needs, and the header views, which
     * loadData needs. loadData runs last because updateQuestion and updateProgress touch all of
     * them.
     */
    override fun initView(savedInstanceState: Bundle?) {
        init()
        setAdapters()
        setListeners()
        loadData()
    }

    override fun observeData() {
        // Handles the submit result. The draft file name is rebuilt from user ID, source number,
        // source flag and paper ID exactly as in saveAndSubmit, so it points at the file saveDraft
        // wrote.
        requestViewModel.submitResultLiveData.observe(this@TestNewActivity) {
                //本地保存的量表数据文件
                val file = File(
                    filesDir,
                    "" + AppCache.user?.getUserID() + '_' + paperData.getSourceNo() + '_' + TestLauncher.getSourceFlag(
                        intent
                    ) + '_' + paperData.getPaperID() + ".txt"
                )
                // The loading indicator is closed on either outcome, and both branches end with
                // finish().
                dismissLoading()
                if (it.isSuccess) {
                    mPromptToast(getString(R.string.submitted_successfully))
                    //提交成功，删除本地保存量表数据
                    if (file.exists() && file.isFile) {
                        if (file.delete()) {
                            Log.e("删除量表提交数据保存文件成功:", file.name)
                        } else {
                            Log.e("删除量表提交数据保存文件失败:", file.name)
                        }
                    }
                    // When the result reports the publish as finished, the user is sent to
                    // MyTestActivity with 1. Otherwise the caller that used startActivityForResult
                    // receives RESULT_OK.
                    if (it.data!!.getIsPublishFinish()) {
                        MyTestActivity.Launcher.start(
                            this@TestNewActivity, 1
                        )
                    } else {
                        setResult(Activity.RESULT_OK)
                    }
                    finish()
                } else {
                    finish()
                }
        }
    }

    private fun mPromptToast(message: String) {
        PromptHelper.showToast(message)
    }

    /**
     * The system back key offers to save only once more than two questions count as answered,
     * which matches the three-question minimum of the save button. With two or fewer, the activity
     * closes without saving.
     */
    override fun onBackPressed() {
        if (answeredCount > 2) {
            showExitDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_test_new

    /**
     * 测试页面入参帮助类
     */
    object TestLauncher {
        /**
         * Extra keys shared by start and the getters below. Writer and readers must use identical
         * strings, including the "SoureFlg" spelling.
         */
        private const val EXTRA_DATA: String = "Data"
        private const val EXTRA_SOURCE_FLAG: String = "SoureFlg"
        private const val EXTRA_CALCULATE: String = "calculate"

        /**
         * Opens the test for a result, with the paper bean as a Serializable extra. sourceFlg
         * defaults to "0", and the dialogs treat "10" as an exam. calculate defaults to "1"; any
         * value other than "0" enables SAS/SDS scoring in prepareSubmitAPPResponse.
         */
        fun start(
            activity: Activity,
            requestCode: Int,
            dataBean: PaperInforDataBean,
            sourceFlg: String = "0",
            calculate: String = "1"
        ) {
            val intent = Intent(activity, TestNewActivity::class.java)
            intent.putExtra(EXTRA_DATA, dataBean)
            intent.putExtra(EXTRA_SOURCE_FLAG, sourceFlg)
            intent.putExtra(EXTRA_CALCULATE, calculate)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * A null intent gives an empty string. A non-null intent without this extra throws because
         * of the non-null assertion, so the activity must be opened through start.
         */
        fun getCalculate(intent: Intent?): String {
            return if (intent == null) "" else intent.getStringExtra(EXTRA_CALCULATE)!!
        }

        fun getPaperData(intent: Intent?): PaperInforDataBean? {
            // Same precondition as above: casting a missing extra to the non-null type throws, and
            // loadData asserts the result non-null.
            return if (intent == null) null else intent.getSerializableExtra(EXTRA_DATA) as PaperInforDataBean
        }

        fun getSourceFlag(intent: Intent?): String {
            return if (intent == null) "" else intent.getStringExtra(EXTRA_SOURCE_FLAG)!!
        }
    }

    /**
     * Picks the question to resume at from the saved progress. A progress of 0 starts at question
     * 1, and a progress equal to the question count opens the last question. Any other value walks
     * back from question number progress to the nearest checked question (stopping at 1), then
     * inspects its first checked option, or its last option if none is checked.
     */
    @SuppressLint("SetTextI18n")
    private fun loadData() {
        //页面传入的量表数据
        paperData = TestLauncher.getPaperData(intent)!!
        if (paperData.getPaperTestProgress() == 0) {
            //第一次做这个量表
            currentQuestion = 1
        } else {
            if (paperData.getPaperTestProgress() == paperData.getQuestionList().size) {
                //量表已做完,跳转到最后一道题
                currentQuestion = paperData.getPaperTestProgress()
            } else {
                //从上次的进度往前找到最后作答的题，计算接下来要做的题
                var j = paperData.getPaperTestProgress()
                // Example with 10 questions and progress 5: question 5 is unchecked and question 4
                // is checked with an option whose skip number is 7. j stops at 4, currentQuestion
                // becomes 7 and question 7 records 4 as its previous question. With a skip number
                // of 0, it becomes 5 instead.
                while (true) {
                    if (!paperData.getQuestionList()[j - 1].isChecked() && j > 1) {
                        j--
                    } else {
                        // The inner loop stops at the first checked option. i never passes
                        // answer.size - 1, so a question with nothing checked still yields its
                        // last option.
                        var i = 0
                        while (true) {
                            val answer = paperData.getQuestionList()[j - 1].getAnswerList()
                            //找到选中的选项，未选中则取最后一个
                            if (!answer[i].getAnswerChecked() && i < answer.size - 1) {
                                i++
                            } else {
                                // "-1" marks an option that ends the test, so work resumes on
                                // question j itself. This leaves both search loops at once.
                                if (answer[i].getSkipToQuestionID() == "-1") {
                                    //选中的选项为结束作答
                                    currentQuestion = j
                                    break
                                }
                                if (answer[i].getSkipToQuestionNumber() > 0) {
                                    //上一次选择中有跳题，则跳到指定题继续作答
                                    currentQuestion = answer[i].getSkipToQuestionNumber()
                                    paperData.getQuestionList()[currentQuestion - 1].setPreQuestionNumber(j)
                                } else {
                                    currentQuestion = j + 1
                                }
                                // In getIsMissQuestion() mode the result is replaced by progress +
                                // 1, e.g. progress 5 resumes at question 6. The "-1" case above
                                // breaks out before reaching this override.
                                if (paperData.getIsMissQuestion()) {
                                    currentQuestion = paperData.getPaperTestProgress() + 1
                                }
                                break
                            }
                        }
                        // Exits the outer search once the inner loop has set currentQuestion.
                        break
                    }
                }
            }
        }
        // answeredCount is more than a plain count: jumps set it to the target minus one, and
        // ending options set it to the question count or a line number. It drives progress, submit
        // visibility, the save minimum and the saved progress. A value of 0 here means a fresh
        // start, so the paper's start time is stamped now and kept in later drafts.
        answeredCount = paperData.getPaperTestProgress()
        tv_title.text = paperData.getPaperName()
        tvTestPaperName.text = paperData.getPaperName().toString()
        if (answeredCount == 0) {
            paperData.setStartDateTime(getNowDate2())
        }
        // The bar's maximum is the question count, and updateProgress sets its progress to
        // answeredCount.
        skProgress.max = paperData.getQuestionList().size
        updateProgress()
        updateQuestion()
    }

    /**
     * Redraws the current question. It refills answerList, shows or hides the parent question and
     * image stubs, and restarts questionStartTime before recomputing the buttons.
     */
    @SuppressLint("SetTextI18n")
    private fun updateQuestion() {
        if (answerList.isNotEmpty()) {
            answerList.clear()
        }
        // The beans added are the question's own option objects, not copies.
        answerList.addAll(paperData.getQuestionList()[currentQuestion - 1].getAnswerList())
        answerAdapter.notifyDataSetChanged()
        //有父题时显示父题
        if (paperData.getQuestionList()[currentQuestion - 1].getPQuestionName().length == 0) {
            // Setting GONE after inflation hides the inflated layout. Before inflation it just
            // leaves the stub empty.
            stubFatherQuestion.visibility = View.GONE
        } else {
            if (stubFatherQuestion.visibility != View.VISIBLE) {
                // ViewStub.inflate succeeds only once; on later questions it throws. The catch
                // then sets the stub VISIBLE, which a ViewStub forwards to the layout it already
                // inflated, so tvFatherQuestion from the first inflate is reused.
                try {
                    fatherQuestionLayout =
                        stubFatherQuestion.inflate() as ConstraintLayout
                    tvFatherQuestion = fatherQuestionLayout.findViewById(R.id.tv_father_question)
                } catch (e: Exception) {
                    stubFatherQuestion.visibility = View.VISIBLE
                }
            }
            tvFatherQuestion.text = paperData.getQuestionList()[currentQuestion - 1]
                .getPQuestionName()
        }
        tvQuestion.text = paperData.getQuestionList()[currentQuestion - 1]
            .getQuestionName().toString()
        if (paperData.getQuestionList()[currentQuestion - 1].getQuestionImgPath().length == 0) {
            stubQuestionImg.visibility = View.GONE
        } else {
            if (stubQuestionImg.visibility != View.VISIBLE) {
                try {
                    questionImgLayout = stubQuestionImg.inflate() as ConstraintLayout
                    //问题中图片。点击放大
                    questionImage = questionImgLayout.findViewById(R.id.iv_question_img)
                    // The listener reads currentQuestion at click time, so it opens the image of
                    // whichever question is showing, not of the one that first inflated the stub.
                    questionImage.setOnClickListener {
                        //大图预览
                        popPicture.showImage(
                            paperData.getQuestionList()[currentQuestion - 1].getQuestionImgPath()
                        )
                    }
                } catch (e: Exception) {
                    stubQuestionImg.visibility = View.VISIBLE
                }
            }
            //显示图片
            GlideUtil.loadTopBanner(
                this,
                paperData.getQuestionList()[currentQuestion - 1].getQuestionImgPath(),
                questionImage
            )
        }
        questionStartTime = getNowDate2()
        updateButtons()
    }

    /**
     * Formats the current time with dateFormat, which only init sets, so this must not run before
     * init.
     */
    private fun getNowDate2(): String {
        return dateFormat.format(Date(System.currentTimeMillis()))
    }

    /**
     * Previous is enabled past question 1. In getIsMissQuestion() mode, next is always enabled
     * before the last question. Otherwise next needs all of these: the first checked option
     * doesn't end the paper, any sub-options have a checked entry, and this isn't the last
     * question. Example: on question 4 of 10, with B checked and none of B's sub-options checked,
     * next stays disabled.
     */
    private fun updateButtons() {
        btn_pre.isEnabled = currentQuestion > 1
        //补录模式下未到最后一题可直接进入下一题
        if (paperData.getIsMissQuestion() && currentQuestion < paperData.getQuestionList().size) {
            btn_next.isEnabled = true
        } else if (answerList.any { it.getAnswerChecked() }) {
            val answer = answerList.first { it.getAnswerChecked() }
            if (answer.getSkipToQuestionID() == "-1") {
                //选中了结束作答的选项，不能点“下一题”
                btn_next.isEnabled = false
            } else {
                //有子选项时须选中子选项
                val flag =
                    (answer.getList().isEmpty() || answer.getList().any { it.getAnswerChecked() })
                btn_next.isEnabled = if (flag) {
                    currentQuestion < paperData.getQuestionList().size
                } else {
                    false
                }
            }
        } else {
            //选项未点选
            btn_next.isEnabled = false
        }
        // Submit shows only for an answered question. It then needs answeredCount equal to the
        // question count, or question number answeredCount having a checked option with skip ID
        // "-1". With several checked options, the last one decides.
        if (!paperData.getQuestionList()[currentQuestion - 1].isChecked) {
            //本题没作答，提交键不见
            btn_submit.visibility = View.INVISIBLE
        } else {
            if (answeredCount == paperData.getQuestionList().size) {
                btn_submit.visibility = View.VISIBLE
            } else {
                //最后作答的题选中了结束作答的选项时显示提交键
                btn_submit.visibility = View.INVISIBLE
                if (answeredCount > 0) {
                    paperData.getQuestionList()[answeredCount - 1].getAnswerList()
                        .filter { it.getAnswerChecked() }
                        .forEach {
                            btn_submit.visibility =
                                if (it.getSkipToQuestionID() == "-1") View.VISIBLE else View.INVISIBLE
                        }
                }
            }
        }
    }

    private lateinit var questionImgLayout: ConstraintLayout
    private lateinit var questionImage: ImageView
    private lateinit var fatherQuestionLayout: ConstraintLayout
    private lateinit var tvFatherQuestion: TextView
    private lateinit var stubFatherQuestion: ViewStub
    private lateinit var stubQuestionImg: ViewStub
    private lateinit var tvProgress: TextView
    private lateinit var tvTestPaperName: TextView
    private lateinit var tvQuestion: TextView

    /** 有子项的选项情况下，子选项对应的父选项位置position */
    private var childAnswerPosition = 0
    private var answerInput: EditText? = null
    private lateinit var skProgress: FSeekBar
    /**
     * Wires the buttons and the option click handler, and needs answerAdapter from setAdapters.
     */
    private fun setListeners() {
        //--------------------------------------------------------功能性按钮-----------------------------------------------------------------

        //上一页
        btn_pre.setOnClickListener {
            if (!canAnswer) {
                return@setOnClickListener
            }
            goPrevious()
        }

        //下一页
        btn_next.setOnClickListener {
            // In getIsMissQuestion() mode, next works even during the 100 ms delay.
            if (!canAnswer && !paperData.getIsMissQuestion()) {
                return@setOnClickListener
            }
            // In that mode the question is stamped and marked answered as it is left, but only
            // when it lies beyond answeredCount, so revisiting an earlier question keeps its
            // stored times.
            if (paperData.getIsMissQuestion() && answeredCount < currentQuestion) {
                recordAnswerTime()
            }
            advanceQuestion()
        }
        //提交
        btn_submit.setOnClickListener {
            if (!canAnswer && !paperData.getIsMissQuestion()) {
                return@setOnClickListener
            }
            showSubmitDialog()
        }
        //保存
        tv_tool_right.setOnClickListener {
            // ClickGuard.isFastClick drops rapid repeat taps. Saving then requires at least three
            // questions counted as answered.
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            if (answeredCount < 3) {
                PromptHelper.showToast("保存的题目不得少于三道")
                return@setOnClickListener
            }
            showExitDialog()
        }

        //返回
        iv_video_back.setOnClickListener {
            if (answeredCount > 2) {
                showExitDialog()
            } else {
                finish()
            }
        }

        //--------------------------------------------------------功能性按钮-----------------------------------------------------------------

        //选中选项后
        answerAdapter.setOnItemChildClickListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener {
            // i is used as the index into answerList. Clicking an already checked option that has
            // sub-options is ignored, which keeps its sub-option list open. Every other click is
            // routed by question type: 9 opens the special tip, 3 and 6 open the fill-in dialog
            // with the first option's saved text, 2 toggles multiple choice, and anything else is
            // single choice.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                //canAnswer 为false时关闭其他点击
                if (canAnswer) {
                    //点已作答且有子选项的选项时不处理
                    if (!answerList[i].getAnswerChecked() || answerList[i].getList().isEmpty()) {
                        if (paperData.getQuestionList()[currentQuestion - 1].getQuestionType() == 9) {
                            //特殊题型
                            showSpecialQuestionTip()
                            return
                        }
                        //填空题
                        if (paperData.getQuestionList()[currentQuestion - 1].getQuestionType() == 3
                            || paperData.getQuestionList()[currentQuestion - 1].getQuestionType() == 6
                        ) {
                            //弹窗输入答案
                            showFillInDialog(answerList[0].getAnswerResult())
                            return
                        }
                        //单选
                        if (paperData.getQuestionList()[currentQuestion - 1].getQuestionType() != 2) {
                            selectSingleAnswer(false, i)
                        } else {
                            //多选
                            toggleMultiChoice(false, i)
                            // Multiple choice never advances on its own; the user leaves with
                            // next.
                            adapter.notifyDataSetChanged()
                            return
                        }
                        adapter.notifyDataSetChanged()
                        //有子选项时加载子选项
                        if (paperData.getQuestionList()[currentQuestion - 1]
                                .getAnswerList()[i].getList().isNotEmpty()
                        ) {
                            //子选项未作答前本题按未作答处理
                            if (paperData.getQuestionList()[currentQuestion - 1].isChecked()) {
                                // An option with sub-options doesn't complete the question. If the
                                // question was counted as answered, it is uncounted until a
                                // sub-option is chosen in childAnswerAdapter's handler.
                                answeredCount--
                                paperData.getQuestionList()[currentQuestion - 1].isChecked = false
                                updateProgress()
                            }
                            // Fills the sub-option list for option i. bindItem also reloads it
                            // when it binds the checked option after notifyDataSetChanged.
                            loadChildAnswer(i)
                            updateButtons()
                        } else {
                            //无子选项直接加载下一题
                            canAnswer = false
                            //记录作答起止时间
                            questionStartTime?.let { paperData.getQuestionList()[currentQuestion - 1].startTime = it }
                            // An option without sub-options completes the question. Clicks are
                            // blocked, the start and end times are stored and the question is
                            // marked answered; moving on happens after the delay.
                            paperData.getQuestionList()[currentQuestion - 1].endTime =
                                getNowDate2()
                            if (!paperData.getQuestionList()[currentQuestion - 1].isChecked) {
                                paperData.getQuestionList()[currentQuestion - 1].isChecked = true
                            }
                            // The clicked option's own skip fields decide, 100 ms later, whether
                            // to jump, end or go to the next question.
                            scheduleAnswerAdvance(answerList[i])
                        }
                    }
                }


            }
        })
    }

    /**
     * 已作答题数
     */
    private var answeredCount = 0

    /**
     * 延时后记录跳转题的上一题号，再进入下一题或提交
     */
    @SuppressLint("CheckResult")
    private fun scheduleAnswerAdvance(answer: AnswerListBean) {
        // Emits once after 100 ms and is handled on the main thread, so the new selection is drawn
        // before the question changes. A skip target records the current question as its previous
        // question for goPrevious. Skip ID "-1" ends the paper: answeredCount becomes this
        // question's line number, the submit dialog opens, and answering is re-enabled on the same
        // question. Any other option calls advanceQuestion.
        Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Long>() {
                override fun onNext(aLong: Long) {
                    if (answer.getSkipToQuestionNumber() > 0) {
                        //记录跳转到的题的上一题
                        paperData.getQuestionList()[answer.getSkipToQuestionNumber() - 1]
                            .setPreQuestionNumber(currentQuestion)
                    }
                    if (answer.getSkipToQuestionID() == "-1") {
                        //“-1”代表该量表调查终止
                        answeredCount = paperData.getQuestionList()[currentQuestion - 1].getQuestionLineNumber()
                        updateProgress()
                        showSubmitDialog()
                        canAnswer = true
                        updateButtons()
                    } else {
                        advanceQuestion()
                        canAnswer = true
                    }
                }

                override fun onError(e: Throwable) {}
            })
    }

    /**
     * On the last question this only refreshes the buttons, and opens the submit dialog when every
     * question counts as answered. In getIsMissQuestion() mode it steps one question and raises
     * answeredCount to the question being left. Otherwise only a single checked option with a skip
     * number causes a jump; zero or several checked options move to the next question.
     */
    private fun advanceQuestion() {
        //当前是否是最后一题
        if (currentQuestion == paperData.getQuestionList().size) {
            updateButtons()
            if (answeredCount == paperData.getQuestionList().size) {
                updateProgress()
                showSubmitDialog()
            }
        } else {
            //补录模式
            if (paperData.getIsMissQuestion()) {
                if (currentQuestion > answeredCount) {
                    answeredCount = currentQuestion
                }
                currentQuestion++
            } else {
                val answer =
                    paperData.getQuestionList()[currentQuestion - 1].getAnswerList().filter {
                        it.getAnswerChecked()
                    }
                // Example: question 3 has option C checked with skip number 8, so currentQuestion
                // becomes 8. With skip number 0 it becomes 4, and if C has a checked sub-option,
                // question 3's times are stamped first.
                if (answer.size == 1) {
                    //只选中了一个选项
                    if (answer.first().getSkipToQuestionNumber() > 0) {
                        //选中的选项有跳题号，则跳到该题
                        currentQuestion = answer.first().getSkipToQuestionNumber()
                    } else {
                        //无跳题号，顺序做题
                        if (answer.first().getList().isNotEmpty()) {
                            if (answer.first().getList()
                                    .any { it.getAnswerChecked() }
                            ) {
                                //选中了子选项时记录作答起止时间
                                paperData.getQuestionList()[currentQuestion - 1]
                                    .setStartTime(questionStartTime)
                                paperData.getQuestionList()[currentQuestion - 1]
                                    .setEndTime(getNowDate2())
                            }
                        }
                        currentQuestion++
                    }
                } else {
                    //顺序做题
                    currentQuestion++
                }
            }
            // Progress is refreshed before the new question is drawn.
            updateProgress()
            updateQuestion()
        }
    }

    //点击上一题
    private fun goPrevious() {
        if (currentQuestion == 1) {
            PromptHelper.showToast("已经是第一题了")
        } else {
            if (paperData.getQuestionList()[currentQuestion - 1].getPreQuestionNumber() > 0) {
                currentQuestion =
                    paperData.getQuestionList()[currentQuestion - 1].getPreQuestionNumber()
            } else {
                currentQuestion--
            }
            updateQuestion()
        }

    }

    /** 加载子选项 */
    private fun loadChildAnswer(position: Int) {
        if (childAnswerList.isNotEmpty()) {
            childAnswerList.clear()
        }
        childAnswerList.addAll(paperData.getQuestionList()[currentQuestion - 1]
            .getAnswerList()[position].getList())
        childAnswerAdapter?.notifyDataSetChanged()
    }

    //更新作答进度
    private fun updateProgress() {
        tvProgress.text = "$answeredCount/${paperData.getQuestionList().size}"
        skProgress.progress = answeredCount
    }

    /** 记录本题作答起止时间，并标记为已作答 */
    private fun recordAnswerTime() {
        paperData.getQuestionList()[currentQuestion - 1].setStartTime(questionStartTime)
        paperData.getQuestionList()[currentQuestion - 1].setEndTime(getNowDate2())
        if (!paperData.getQuestionList()[currentQuestion - 1].isChecked()) {
            paperData.getQuestionList()[currentQuestion - 1].setChecked(true)
        }
    }

    /**
     * Sums getAnswerScore() of every checked option whose getAnswerList() is empty, across all
     * questions. The sum is then scaled by 1.25 and truncated: a sum of 41 gives 41 * 125 / 100 =
     * 51.25, returned as 51. In getIsMissQuestion() mode nothing is summed and 0 is returned.
     */
    fun calculateScore(scale: PaperInforDataBean): Int {
        var sum = 0.0//计算得分

        if (!scale.getIsMissQuestion()) {
            //计算总得分
            for (bean in scale.getQuestionList()) {
                for (answer in bean.getAnswerList()) {
                    if (answer.getAnswerChecked()) {
                        if (answer.getAnswerList().isEmpty()) {//有子选项的不计分
                            sum += answer.getAnswerScore()
                        }
                    }
                }
            }
        }
        return (sum * (1.25 * 100) / 100).toInt()
    }

    /**
     * 生成提交或保存用的请求
     * @param isSubmit 是否是交卷的调用
     */
    private fun prepareSubmitAPPResponse(isSubmit: Boolean): SubmitAPPResponse.Request {
        //需要计分时SAS、SDS单独计分
        var userScore = ""
        // A score is sent only when calculate isn't "0" and the paper ID is SAS or SDS. Otherwise
        // the score field stays empty.
        if (TestLauncher.getCalculate(intent) != "0") {
            if (paperData.getPaperID() == "SAS" || paperData.getPaperID() == "SDS") {
                userScore = "${calculateScore(paperData)}"
            }
        }
        // The progress field is "0" for a final submit and answeredCount for a save. The flag
        // after the second user ID is "1" for a submit and "0" for a save.
        val starTestCxt = SubmitAPPResponse.Request(
            paperData.getPaperResultID(),
            paperData.getSourceNo(),
            TestLauncher.getSourceFlag(intent),
            paperData.getPaperID(),
            if (isSubmit) 0.toString() else answeredCount.toString(),
            AppCache.user!!.getUserID(),
            "", paperData.getStartDateTime(), getNowDate2(), AppCache.user!!.getUserID(),
            if (isSubmit) "1" else "0",
            userScore,
            "APP", ""
        )
        // Flattens every question marked answered into one string, in question-list order. Each
        // record starts with ";" and joins its fields with "|". A question with no checked option
        // gives question ID, start, end, an empty value and 0. Each checked option gives question
        // ID, answer ID, start, end, filled text, 0 and the previous question number. Each checked
        // sub-option follows its parent with question ID, its own answer ID, start, end, filled
        // text and the parent's getPAnswerID(). No answered questions gives an empty string.
        val tempStr = StringBuilder()
        paperData.getQuestionList().filter { it.isChecked() }.forEach { bean ->
            val answertemp = bean.getAnswerList()
            if (answertemp.none { it.getAnswerChecked() }) {
                //选项未选中
                tempStr.append(";").append(bean.getQuestionID()).append("|")
                    .append(bean.getStartTime()).append("|").append(bean.getEndTime()).append("|")
                    .append("").append("|").append(0).append("|")
            } else {
                answertemp.filter { it.getAnswerChecked() }.forEach { checkAnswer ->
                    tempStr.append(";").append(bean.getQuestionID()).append("|")
                        .append(checkAnswer.getAnswerID()).append("|").append(bean.getStartTime())
                        .append("|").append(bean.getEndTime()).append("|")
                        //填空，带入填空的结果. 直接选择的，值为空
                        .append(if (checkAnswer.getAnswerResult().isNotEmpty()) checkAnswer.getAnswerResult() else "")
                        .append("|").append(0).append("|").append(bean.getPreQuestionNumber())
                    if (checkAnswer.getList().isNotEmpty()) {
                        checkAnswer.getList().filter { it.getAnswerChecked() }.forEach {
                            tempStr.append(";").append(bean.getQuestionID()).append("|")
                                .append(it.getAnswerID()).append("|").append(bean.getStartTime())
                                .append("|").append(bean.getEndTime()).append("|")
                                //填空，带入填空的结果. 直接选择的，值为空
                                .append(if (it.getAnswerResult().isNotEmpty()) it.getAnswerResult() else "")
                                .append("|").append(checkAnswer.getPAnswerID()).append("|")
                        }
                    }
                }
            }
        }
        starTestCxt.setTmpResult(tempStr.toString())
        return starTestCxt
    }

    //保存到本地，下次进入不用重新作答
    /** @param isNewSubmit 是否是考试
     */
    private fun saveAndSubmit(isNewSubmit: Boolean) {
        //保存到文件中，以便下次进入直接加载
        val file = File(
            filesDir,
            "" + AppCache.user?.getUserID() + '_' + paperData.getSourceNo() + '_' + TestLauncher.getSourceFlag(
                intent
            ) + '_' + paperData.getPaperID() + ".txt"
        )
        // The draft is written before the request is sent; the file name must match the one
        // rebuilt in observeData. The request carries isSubmit false and goes to submitEduAPP when
        // the source flag is "10", otherwise to submitPaper.
        saveDraft(file)
        if (isNewSubmit) {
            requestViewModel.submitEduAPP(prepareSubmitAPPResponse(false))
        } else {
            //保存中断
            requestViewModel.submitPaper(prepareSubmitAPPResponse(false))
        }
    }

    /**
     * Overwrites the file (append false) with paperData as one JSON line. It first copies
     * answeredCount into the paper's test progress, which loadData resumes from. An IOException is
     * only printed.
     */
    private fun saveDraft(file: File) {
        try {
            // write content to file
            val writer = BufferedWriter(FileWriter(file, false))
            paperData.setPaperTestProgress(answeredCount)
            val gson = Gson()
            writer.write(gson.toJson(paperData))
            writer.newLine()
            writer.flush()
            writer.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Must run before anything calls getNowDate2. Every stored time uses the "yyyy-MM-dd HH:mm:ss"
     * pattern in the default locale.
     */
    private fun init() {
        //本题日期格式
        dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        // PicturePopup receives a newly inflated copy of this activity's layout, not the views on
        // screen.
        val popupView =
            LayoutInflater.from(this).inflate(R.layout.activity_test_new, null)
        popPicture = PicturePopup(this, popupView)
    }

    private lateinit var childOptins: Array<String>
    /**
     * A bean's getLetterNumber() must match one of these to get an icon, and its index selects the
     * icon in optionIcons.
     */
    private val optionLetters = arrayOf(
        "A", "B", "C", "D",
        "E", "F", "G", "H",
        "I", "J", "K", "L",
        "M", "N"
    )

    /**
     * Builds answerAdapter and its header. The header's views are kept in fields because
     * updateQuestion and updateProgress write to them later.
     */
    @SuppressLint("SetTextI18n")
    private fun setAdapters() {
        answerAdapter =
            object : CommonAdapter<AnswerListBean>(R.layout.item_test_answer, answerList) {
                override fun bindItem(holder: BaseViewHolder, item: AnswerListBean, position: Int) {
                    holder.setText(R.id.tvAnswer, item.getAnswerName())
                    // Types 9, 3 and 6 show a text row holding the saved text only while the
                    // option is checked, with the option name as hint. Other types hide that row,
                    // and both branches keep tvAnswer visible.
                    if (paperData.getQuestionList()[currentQuestion - 1].getQuestionType() == 9
                        || paperData.getQuestionList()[currentQuestion - 1].getQuestionType() == 3
                        || paperData.getQuestionList()[currentQuestion - 1].getQuestionType() == 6
                    ) {
                        holder.setGone(R.id.ll_short_answer, true).setGone(R.id.tvAnswer, false)
                            .setText(
                                R.id.tv_short_answer, if (item.getAnswerChecked()) {
                                    item.getAnswerResult()
                                } else {
                                    null//不选中不显示上次填写的内容
                                }
                            )
                            .getView<TextView>(R.id.tv_short_answer).setHint(item.getAnswerName())
                    } else {
                        holder.setGone(R.id.ll_short_answer, false).setGone(
                            R.id.tvAnswer, false
                        )
                    }
                    // 选中的选项有子项
                    if (item.getAnswerChecked() && item.getList().isNotEmpty()) {
                        // A checked option with sub-options gets a nested list. A holder's first
                        // bind inflates its stub and creates childAnswerAdapter if needed; a
                        // holder whose stub was already inflated throws, and the catch shows the
                        // existing list. Binding also sets childAnswerPosition and reloads the
                        // sub-options, so sub-option clicks refer to the option bound last this
                        // way.
                        try {
                            val childAnswerRv =
                                holder.getView<ViewStub>(R.id.stub_rv_child_answer)
                                    .inflate() as ShapeRecyclerView
                            if (childAnswerAdapter == null) {
                                setChildAdapter()
                            }
                            childAnswerRv.layoutManager =
                                LinearLayoutManager(this@TestNewActivity)
                            childAnswerRv.setHasFixedSize(true)
                            val itemDecoration = DefaultDecoration(this@TestNewActivity)
                            itemDecoration.setOrientation(DividerOrientation.HORIZONTAL)
                            itemDecoration.setStartVisible(false)
                            itemDecoration.setEndVisible(false)
                            itemDecoration.setColor(
                                this@TestNewActivity.resources.getColor(R.color.color_848484)
                            )
                            childAnswerRv.addItemDecoration(itemDecoration)
                            childAnswerRv.itemAnimator = DefaultItemAnimator()
                            childAnswerRv.adapter = childAnswerAdapter
                        } catch (e: Exception) {
                            // 已经inflate过，直接显示
                            holder.getView<ViewStub>(R.id.stub_rv_child_answer)
                                .visibility = View.VISIBLE
                        }
                        childAnswerPosition = position
                        loadChildAnswer(position)
                    } else {
                        // 选中的选项没有子项
                        holder.getView<ViewStub>(R.id.stub_rv_child_answer)
                            .visibility = View.GONE
                    }
                    // Fill-in types 3 and 6 show ivAnswer without setting an icon here. Other
                    // types get the select icon when checked and the letter icon otherwise;
                    // letters outside A to N get none.
                    if (paperData.getQuestionList()[currentQuestion - 1].getQuestionType() == 3
                        || paperData.getQuestionList()[currentQuestion - 1].getQuestionType() == 6
                    ) {
                        holder.setGone(R.id.ivAnswer, false)
                    } else {
                        holder.setGone(R.id.ivAnswer, false)
                        //设置选项图标
                        if (optionLetters.contains(item.getLetterNumber())) {
                            holder.setBackgroundResource(
                                R.id.ivAnswer,
                                if (item.getAnswerChecked()) {
                                    R.mipmap.select
                                } else {

                                    optionIcons[optionLetters.indexOf(item.getLetterNumber())]

                                }
                            )
                        }
                    }


                }
            }.apply {
                addChildClickViewIds(R.id.ll_answer)
            }
        // Inflated with no parent and added as the adapter's header, so it scrolls together with
        // the options.
        val header: View =
            layoutInflater.inflate(R.layout.header_test_activity, null)

        tvProgress = header.findViewById(R.id.tv_progress)
        tvTestPaperName = header.findViewById(R.id.tv_test_paper_name)
        tvQuestion = header.findViewById(R.id.tv_question)
        stubFatherQuestion = header.findViewById(R.id.stub_father_question)
        stubQuestionImg = header.findViewById(R.id.stub_question_img)
        skProgress = header.findViewById(R.id.sk_progress)
        answerAdapter.addHeaderView(header)
        rv_answer.layoutManager = LinearLayoutManager(this)
        val itemDecoration =
            DefaultDecoration(this@TestNewActivity)
        itemDecoration.setOrientation(DividerOrientation.HORIZONTAL)
        itemDecoration.setStartVisible(false)
        itemDecoration.setEndVisible(false)
        itemDecoration.setColor(
            this.resources.getColor(R.color.color_848484)
        )
        rv_answer.addItemDecoration(itemDecoration)
        rv_answer.setHasFixedSize(true)
        rv_answer.itemAnimator = DefaultItemAnimator()
        rv_answer.adapter = answerAdapter
    }

    /**
     * Created on first need from answerAdapter's bindItem. Its click handler checks the parent
     * option's getAnswerOptions(): "2" means multiple choice with no advance, and "1" means single
     * choice. Any other value leaves the selection as it was but still records times, marks the
     * question answered and schedules the advance with the clicked sub-option, whose own skip
     * fields then apply.
     */
    private fun setChildAdapter() {
        childOptins = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N")
        childAnswerAdapter =
            object : CommonAdapter<AnswerListBean>(R.layout.item_test_answer, childAnswerList) {
                override fun bindItem(
                    holder: BaseViewHolder,
                    item: AnswerListBean,
                    position: Int
                ) {
                    holder.setText(R.id.tvAnswer, item.getAnswerName())
                    //设置选项图标
                    if (childOptins.contains(item.getLetterNumber())) {
                        GlideUtil.loadTopBanner(
                            this@TestNewActivity,
                            if (item.getAnswerChecked()) {
                                R.mipmap.select
                            } else {
                                optionIcons[childOptins.indexOf(item.getLetterNumber())]
                            },
                            holder.getView<ImageView>(R.id.ivAnswer)
                        )
                    }
                }
            }.apply {
                addChildClickViewIds(R.id.ll_answer)
            }

        //选中子选项后
        childAnswerAdapter?.setOnItemChildClickListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                if (!canAnswer) {
                    return
                }
                //按父选项的选项类型处理子选项的点击
                when (paperData.getQuestionList()[currentQuestion - 1].getAnswerList()[childAnswerPosition].getAnswerOptions()) {
                    "2" -> {
                        //多选
                        toggleMultiChoice(true, i)
                        adapter.notifyDataSetChanged()
                        return
                    }

                    "1" -> selectSingleAnswer(true, i)
                }
                adapter.notifyDataSetChanged()
                canAnswer = false
                recordAnswerTime()
                scheduleAnswerAdvance(childAnswerList[i])
            }
        })
    }

    /**
     * 多选，切换选项的选中状态
     */
    private fun toggleMultiChoice(switchChildAnswer: Boolean, selectIndex: Int) {

        // Flips the clicked entry in the chosen list. The question then counts as answered while
        // at least one entry in that list is checked: checking A then B adds one to answeredCount
        // once, and unchecking both removes it again.
        if (switchChildAnswer) {
            childAnswerList[selectIndex].setAnswerChecked(!childAnswerList[selectIndex].getAnswerChecked())
        } else {
            answerList[selectIndex].setAnswerChecked(!answerList[selectIndex].getAnswerChecked())
        }

        //有选中项时本题算作已作答
        if (if (switchChildAnswer) childAnswerList.any { it.getAnswerChecked() } else {
            answerList.any { it.getAnswerChecked() }
        }) {
            if (!paperData.getQuestionList()[currentQuestion - 1].isChecked) {
                paperData.getQuestionList()[currentQuestion - 1].isChecked = true
                answeredCount++
                updateProgress()
            }

        } else {
            if (paperData.getQuestionList()[currentQuestion - 1].isChecked) {
                paperData.getQuestionList()[currentQuestion - 1].isChecked = false
                answeredCount--
                updateProgress()
            }
        }
        updateButtons()
    }

    /**
     * 单选
     */
    private fun selectSingleAnswer(switchChildAnswer: Boolean, selectIndex: Int) {
        // If the question wasn't answered and the picked option has no sub-options, answeredCount
        // first goes up by one; the steps below may overwrite it.
        val answerTemplate =
            if (switchChildAnswer) childAnswerList[selectIndex] else answerList[selectIndex]
        if (!paperData.getQuestionList()[currentQuestion - 1].isChecked &&
            answerTemplate.getList().isEmpty()
        ) {
            //本题未作答且选中的选项无子项
            answeredCount++
        }
        val list = if (switchChildAnswer) childAnswerList else answerList
        // With nothing checked yet, the pick is simply checked. A skip target makes answeredCount
        // the target minus one so the skipped questions count as done, e.g. on question 3 with
        // count 2, picking a skip to 8 gives 3 and then 7.
        if (!list.any { it.getAnswerChecked() }) {
            //无选中状态下直接选中
            list[selectIndex].setAnswerChecked(true)

            if (answerTemplate.getSkipToQuestionNumber() > 0) {
                answeredCount = answerTemplate.getSkipToQuestionNumber() - 1
            }
        } else {
            // Changing an existing choice: the previously checked option decides how answeredCount
            // and the skipped questions are adjusted. Every option is then set so only selectIndex
            // stays checked.
            for (j in list.indices) {
                if (list[j].getAnswerChecked()) {
                    var questionTemp: QuestionListBean? = null
                    // Moving from a plain option to one that skips or ends clears the answers of
                    // the questions after the current one, up to end. Example with 10 questions,
                    // on question 3 with count 6, new option skipping to 5: end is 4, so only
                    // question 4 is cleared. Question 5 then records 3 as its previous question
                    // and the count stays 6.
                    if (list[j].getSkipToQuestionNumber() <= 0 &&
                        list[j].getSkipToQuestionID() != "-1"
                    ) {
                        //上次选中的选项无跳题，本次选中的选项有跳题或结束作答
                        if (answerTemplate.getSkipToQuestionNumber() > 0 ||
                            answerTemplate.getSkipToQuestionID() == "-1"
                        ) {
                            //清除被跳过的题的作答记录
                            var i = currentQuestion
                            val end = if (answerTemplate.getSkipToQuestionNumber() <=
                                answeredCount &&
                                answerTemplate.getSkipToQuestionID() != "-1"
                            ) {
                                answerTemplate.getSkipToQuestionNumber() - 1
                            } else {
                                answeredCount
                            }

                            while (i < end) {
                                Log.e("更改状态", "" + i.toString())
                                questionTemp = paperData.getQuestionList()[i]
                                if (questionTemp.isChecked) {
                                    questionTemp.isChecked = false
                                }
                                questionTemp.getAnswerList().filter { it.getAnswerChecked() }.forEach {
                                    it.setAnswerChecked(false)
                                }
                                i++
                            }

                            // An ending option counts every question as done. A skip raises
                            // answeredCount to the target minus one only if it was lower.
                            if (answerTemplate.getSkipToQuestionID() == "-1") {
                                //结束作答
                                answeredCount = paperData.getQuestionList().size
                            } else {
                                //跳转到的题的上一题号为当前题号
                                paperData.getQuestionList()[answerTemplate.getSkipToQuestionNumber() - 1]
                                    .setPreQuestionNumber(currentQuestion)
                                answeredCount = if (answeredCount < answerTemplate.getSkipToQuestionNumber()
                                ) answerTemplate.getSkipToQuestionNumber() - 1 else answeredCount
                            }
                        }
                    } else if (j != selectIndex) {
                        //上次选中的选项有跳题或结束作答，本次改选了其他选项
                        if (list[j].getSkipToQuestionID() == "-1") {
                            // Moving away from an option that ended the paper drops the count back
                            // to the current question number.
                            answeredCount = currentQuestion//当前题号
                        } else {
                            //清空原跳转题的上一题号
                            paperData.getQuestionList()[list[j].getSkipToQuestionNumber() - 1]
                                .setPreQuestionNumber(0)

                            // Moving away from an old skip clears its target's previous number and
                            // pulls the count back by the jump length: on question 3 with count 7
                            // and an old skip to 8, 7 - (8 - 3) + 1 = 3. A new skip is not handled
                            // here; scheduleAnswerAdvance sets its target's previous number.
                            answeredCount =
                                answeredCount - (list[j].getSkipToQuestionNumber() - currentQuestion) + 1

                        }
                    }
                }
                //清除上次选中项的子选项选中状态
                if (list[j].getAnswerChecked() && list[j].getList().isNotEmpty()) {
                    // Runs before the flags are reset, so it still sees the old selection and
                    // unchecks that option's sub-options.
                    list[j].getList().filter { it.getAnswerChecked() }
                        .forEach { it.setAnswerChecked(false) }
                }
                //只保留本次点击的选项为选中
                list[j].setAnswerChecked(j == selectIndex)
            }
        }

    }

    private fun showFillInDialog(oldContent: String) {
        // The input shows the question name as hint and the previous text, with the cursor placed
        // at its end.
        answerInput?.let {
            it.hint = paperData.getQuestionList()[currentQuestion - 1].getQuestionName()
            //答案回显
            it.setText(oldContent)
            //答案回显后，光标自动定位到尾部
            it.setSelection(oldContent.length)
        }
        answerDialog?.run {
            setCancelable(true)
            show()
            val lp = window!!.attributes
            val d = windowManager.defaultDisplay
            // Integer division: a 1080 px display gives 1080 / 20 * 17 = 918 px.
            lp.width = d.width / 20 * 17
            lp.gravity = Gravity.CENTER
            window!!.attributes = lp
        }
    }

    /** 特殊题型提示 */
    @SuppressLint("SetTextI18n")
    private fun showSpecialQuestionTip() {

    }

    private fun showExitDialog() {
        // Source flag "10" picks the exam wording and, on save, the exam endpoint.
        val sourceFlag = TestLauncher.getSourceFlag(intent)
        if (popupView?.isShow == true) {
            return
        }
        // Back and outside touches don't dismiss this dialog. Cancel closes the activity without
        // saving; save writes the draft and sends the partial request.
        popupView = XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asConfirm(
            "退出", if (sourceFlag == "10") {
                "当前考试未完成，您是否要进行保存?"
            } else {
                "当前测试未完成，您是否要进行保存?"
            }, getString(R.string.cancel), getString(R.string.save), OnConfirmListener {
                saveAndSubmit(sourceFlag == "10")
            }, OnCancelListener {
                finish()
            }, false
        )
        popupView!!.show()
    }

    /** 传入参数中sourceFlg为10表示考试 **/
    private fun showSubmitDialog() {
        // Source flag "10" picks the exam wording and the exam endpoint for the final submit.
        val sourceFlag = TestLauncher.getSourceFlag(intent)
        //提交测试
        if (popupView?.isShow == true) {
            return
        }
        // Confirm submits all answers. Cancel also closes the activity, without submitting.
        popupView = XPopup.Builder(this).dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asConfirm(
                "提示",
                if (sourceFlag == "10") "提交考试" else "提交量表",
                getString(R.string.cancel),
                getString(R.string.to_continue),
                OnConfirmListener {
                    submitAnswer(sourceFlag == "10")
                },
                OnCancelListener {
                    finish()
                },
                false
            )
        popupView?.show()
    }

    /**
     * Sends the final request (progress "0", submit flag "1") to submitEduAPP for exams and to
     * submitPaper otherwise. No draft is written here; observeData deletes the existing draft when
     * the result reports success.
     */
    private fun submitAnswer(isNewSubmit: Boolean) {
        if (isNewSubmit) {
            requestViewModel.submitEduAPP(prepareSubmitAPPResponse(true))
        } else {
            requestViewModel.submitPaper(prepareSubmitAPPResponse(true))
        }
    }
}
