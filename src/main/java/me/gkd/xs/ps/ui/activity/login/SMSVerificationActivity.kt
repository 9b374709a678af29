/*
 * Collects a phone number with its country code and an SMS code, asks the request view model to
 * send the code, and reacts to the result. initView first fills the country picker from the
 * countryCode keys and builds the countdown timer, then wires the clicks. observeData needs that
 * timer, so init has to run before the first result arrives. A successful send starts the
 * countdown and stores the response and the send time, which the next button reads later; a failed
 * send restores the send button. The intent's type extra decides whether the screen opens the
 * password update screen or returns the mobile and code to the caller.
 */
package me.gkd.xs.ps.ui.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import kotlinx.android.synthetic.main.activity_s_m_s_verification.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.app.util.KeyResolver
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.data.model.bean.KeysBean
import me.gkd.xs.ps.data.model.bean.PostSendSMSResponse
import me.gkd.xs.ps.ui.activity.mine.UpdateUserPwdActivity
import me.gkd.xs.ps.viewmodel.request.RequestUserViewModel

class SMSVerificationActivity : BaseActivity<BaseViewModel>() {

    private val viewModel:RequestUserViewModel by viewModels()

    /**
     * Loaded when the activity is constructed; init reads list[0], so the list must hold at least
     * one entry.
     */
    val countryKeys: KeysBean = KeyResolver.loadKeysBean("countryCode")
    /**
     * Display names in the same order as countryKeys.list, so one picker position indexes both.
     */
    val countryNames:ArrayList<String> = arrayListOf()
    private var smsResponse:PostSendSMSResponse = PostSendSMSResponse()

    /**
     * Stays zero until a send succeeds; the next button reads zero as no code sent yet.
     */
    private var lastSendTime:Long = 0
    /**
     * Created in init; onDestroy checks that it exists before cancelling it.
     */
    private lateinit var countDownTimer: CountDownTimer



    /**
     * Rejects a code that is empty or only whitespace, showing a toast.
     */
    private fun  validateSmsNum():Boolean{
         val sms = et_sms_num.text.toString().trim()
        if (sms=="") {
            val error = getString(R.string.enter_code_remind)
            PromptHelper.instance.showToast(error)
            return false
        }
        return true
    }

    private fun setListeners(){
        tool_bar.setNavigationOnClickListener {
            finish()

        }
        tv_get_sms.setOnClickListener {
            if (et_phone_no.text.toString().trim().isEmpty()){
                PromptHelper.instance.showToast(getString(R.string.login_mobile_hint))
                return@setOnClickListener
            }
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // The send button stays disabled until observeData either starts the countdown or
            // restores the button after a failure.
            tv_get_sms.isClickable = false
            tv_get_sms.text = getString(R.string.obtaining_the_verification_code)
            tv_get_sms.setTextColor(resources.getColor(R.color.color_848484))
            viewModel.sendSMS(tv_phone_country_code.text.toString().trim(),et_phone_no.text.toString().trim(),getType(intent))

        }
        ll_country.setOnClickListener {
            val country = XPopup.Builder(this)
            // Integer division limits the list height; for example, a screen height of 2400 gives
            // 2400/3 = 800, then 800*2 = 1600.
            country.maxHeight(ScreenUtils.getScreenHeight()/3*2)
              country.asCenterList(countryKeys.name,countryNames.toTypedArray()){
                    position,text->
                tv_country.text = text
                // The chosen position indexes countryKeys.list directly, which works only because
                // countryNames was built in the same order.
                tv_phone_country_code.text = countryKeys.list[position].key
            }.show()
        }

        button_next.setOnClickListener {
            if (validateSmsNum()){
                // Type "0" resets the password with the typed number. Any other type returns the
                // mobile from the send response and the typed code as the result.
                if (getType(intent) == "0"){
                    UpdateUserPwdActivity.start(this,"2",et_phone_no.text.toString().trim(),et_sms_num.text.toString().trim())
                }else{
                    // Only this branch requires a successful send; without one, smsResponse would
                    // still be the empty default.
                    if (lastSendTime == 0L) {
                        PromptHelper.instance.showToast(getString(R.string.get_sms))
                        return@setOnClickListener
                    }
                    val intent = Intent()
                    intent.putExtra("mobile",smsResponse.mobile)
                    intent.putExtra("code",et_sms_num.text.toString().trim())
                    // The result is set before the popup appears, so it is returned even if the
                    // activity finishes another way, such as the toolbar back button.
                    setResult(Activity.RESULT_OK, intent)
                    // NoCancelListener makes the cancel action do nothing, so only confirming
                    // finishes the activity here.
                    val onSure = XPopup.Builder(this).asConfirm("",getString(R.string.update_user_success),"",getString(R.string.sure),object :
                        OnConfirmListener {
                        override fun onConfirm() {
                            finish()
                        }

                    }, NoCancelListener(),true)
                    onSure.show()
                }
            }
        }

    }

    private fun init(){
        if (getType(intent) == "1"){
            (tv_tool_bar_title).text = getString(R.string.setting_binding_phone)
            (button_next).text = getString(R.string.sure)
        }
        countryKeys.list.forEach {
            countryNames.add(it.name)
        }

        tv_country.text = countryKeys.list[0].name
        tv_phone_country_code.text = countryKeys.list[0].key

       // Ticks once a second for 59 seconds and shows 1 plus the whole seconds left; for example,
       // 58400 ms left shows "59 s". When it finishes, sending is enabled again.
       countDownTimer = object : CountDownTimer(59000, 1000) {
            override fun onTick(l: Long) {
                tv_get_sms.text = (1 + l / 1000).toInt().toString() + " s"
            }

            override fun onFinish() {
                tv_get_sms.setTextColor(resources.getColor(R.color.baseColor))
                tv_get_sms.text = getString(R.string.get_sms)
                tv_get_sms.isClickable = true
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        init()
        setListeners()
    }

    override fun observeData() {
        viewModel.smsResult.observe(this, Observer<UpdateUiState<PostSendSMSResponse>>{
            if (it.isSuccess) {
                countDownTimer.start()
                tv_get_sms.setTextColor(resources.getColor(R.color.color_848484))
                // On success the data is asserted non-null, so a successful state that carries no
                // data throws.
                smsResponse = it.data!!
                lastSendTime = System.currentTimeMillis()
                Log.e("http", lastSendTime.toString())
            }else{
                // Restores the send button the same way the countdown's onFinish does.
                PromptHelper.instance.showToast(it.errorMsg)
                tv_get_sms.setTextColor(resources.getColor(R.color.baseColor))
                tv_get_sms.text = getString(R.string.get_sms)
                tv_get_sms.isClickable = true
            }
        })
    }

    override fun onDestroy() {
        // Guards against the activity being destroyed before init created the timer.
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
        super.onDestroy()
    }

    override fun getLayoutId(): Int  = R.layout.activity_s_m_s_verification

    companion object {
        /**
         * getType reads this value back; "0" leads to the password update screen, and "1" also
         * changes the title and button text.
         */
        fun start2(context: Context, type: String) {
            val intent = Intent(context, SMSVerificationActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
        fun getType(intent: Intent):String{
            // A missing extra becomes the string "null", which matches neither "0" nor "1".
            return intent.getStringExtra("type").toString()
        }
    }
}
