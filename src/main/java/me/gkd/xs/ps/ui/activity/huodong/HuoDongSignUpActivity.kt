/*
 * Runs the registration flow for one event. launch passes the event JSON and an enrolled count;
 * initView derives eventNo and enrolled from them and asks RequestHuoDongViewModel for the event's
 * papers. Each paper result refreshes the list, and once no paper has isTest "0", the first result
 * submits the registration while later ones go straight to HuoDongSignSuccessActivity. Tapping an
 * untested paper opens EvaluationDetail, and onResume re-requests the papers so a finished test is
 * picked up. hasLoaded, shared by the observer and onResume, records whether a paper result has
 * arrived.
 */
package me.gkd.xs.ps.ui.activity.huodong

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_huo_dong_sign_up.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPaperResponseBean
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPlanResponse
import me.gkd.xs.ps.ui.activity.evaluation.EvaluationDetail
import me.gkd.xs.ps.ui.activity.mine.SetPersonalInfoDetailActivity
import me.gkd.xs.ps.ui.adapter.HuoDongEvaluationAdapter
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel

/**
 * 报名
 */
class HuoDongSignUpActivity : BaseActivity<BaseViewModel>() {
    companion object SignUpLauncher {
        /**
         * Intent extra keys shared by launch and the two getters.
         */
        private var EVENT = "event"
        private var ENROLLED = "enrolled"

        fun launch(
            context: Context,
            event: String,
            enrolled: String
        ) {
            val intent = Intent(context, HuoDongSignUpActivity::class.java).apply {
                putExtra(EVENT, event)
                putExtra(ENROLLED, enrolled)
            }
            context.startActivity(intent)
        }

        /**
         * A missing extra becomes the text "null", which makes the toInt() in initView throw.
         */
        fun getEnrolled(intent: Intent) = intent.getStringExtra(ENROLLED).toString()

        fun getEvent(intent: Intent): GetEventPlanResponse =
            Gson().fromJson(intent.getStringExtra(EVENT), GetEventPlanResponse::class.java)

    }

    /**
     * eventKey parsed as an Int; it is sent with every request and passed to EvaluationDetail as
     * text.
     */
    private var eventNo = 0

    /**
     * Stays false until the first paper result arrives, whether it succeeds or fails. It separates
     * the automatic first submit from later refreshes and gates onResume.
     */
    private var hasLoaded = false

    private val viewModel by viewModels<RequestHuoDongViewModel>()
    private val adapter by lazy { HuoDongEvaluationAdapter(arrayListOf()) }
    /**
     * Sent with every registration request; nothing in this class changes it.
     */
    private var status = "1"
    private var enrolled = 1

    private var paperList = arrayListOf<GetEventPaperResponseBean>()

    private var allTested: Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_huo_dong_sign_up

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.color_00B8B8)
            statusBarDarkFont(true)
        }.init()

        // 加载数据
        showLoading()
        eventNo = SignUpLauncher.getEvent(intent).eventKey.toInt()

        // Worked example: an extra of "0" gives enrolled 1, which hides the contact block and
        // opens tests with type "5". An extra of "1" gives 2, so the contact block shows and tests
        // use type "6".
        enrolled = getEnrolled(intent).toInt() + 1
        viewModel.subscribePaper(eventNo, enrolled)

        rv_sign_evaluation.setupRecyclerView(LinearLayoutManager(this), adapter, true)

        cl_contact.visibility = if (enrolled == 1) View.GONE else View.VISIBLE

        setupClickListeners()
    }

    private fun setupClickListeners() {
        iv_back.setOnClickListener {
            finish()
        }

        //编辑联系方式
        tv_edit_connection.setOnClickListener {
            SetPersonalInfoDetailActivity.Launcher.start(this)
        }

        // Positions index paperList, which the observer sets to the same data it hands the
        // adapter.
        adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            if (paperList[position].isTest == "1") {
                showToast(this, "已测试")
            } else {
                EvaluationDetail.IntentHelper.start(
                    this, paperList[position].paperCode,
                    if (enrolled == 1) "5" else "6", eventNo.toString(), ""
                )
            }
        })
    }

    override fun observeData() {
        viewModel.paperLiveData.observe(this, Observer { result ->
            dismissLoading()
            if (result.isSuccess) {
                paperList = result.data!!
                Log.e("http", "hotEvents:" + paperList.toString())
                adapter.setList(result.data!!)

                //判断是否全部都测试了
                allTested = true
                paperList.forEach {
                    if (it.isTest == "0") {
                        allTested = false
                    }
                }

                if (allTested) {
                    //提交
                    if (!hasLoaded) {
                        showLoading()
                        viewModel.postAddEventRegister(eventNo, status, enrolled)
                    } else {
                        // 到了报名成功的界面
                        HuoDongSignSuccessActivity.launch(
                            this,
                            Gson().toJson(SignUpLauncher.getEvent(intent))
                        )
                    }
                }

                //查看个人信息
                init()
            } else {
                Toast.makeText(this, result.errorMsg, Toast.LENGTH_LONG).show()
            }

            // Set after failures too, so onResume still refreshes when the first request failed.
            hasLoaded = true
        })

        viewModel.addEventRegisterLiveData.observe(this, Observer { result ->
            dismissLoading()
            // The event is read back from the Intent and encoded as JSON again. No review flag is
            // passed, so the success screen shows the sign-up-success text.
            if (result.isSuccess) {
                // 到了报名成功的界面
                HuoDongSignSuccessActivity.launch(
                    this,
                    Gson().toJson(SignUpLauncher.getEvent(intent))
                )
            } else {
                showToast(this, result.errorMsg)
            }
        })
    }

    private fun init() {
        tv_name.text = AppCache.user!!.realName
        tv_phone.text = AppCache.user!!.phone

        // Compares the raw extra, not enrolled, so this branch runs when enrolled is 2.
        if (getEnrolled(intent) == "1") {
            tv_enrollment.text = getString(R.string.volunteer_registration)
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the first resume because initView already requested the papers. Later resumes,
        // such as returning from a test, refresh isTest.
        if (hasLoaded) {
            // 刷新数据
            showLoading()
            viewModel.subscribePaper(eventNo, enrolled)
        }
    }

}
