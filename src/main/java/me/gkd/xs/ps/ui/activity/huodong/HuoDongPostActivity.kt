/*
 * Lets the user write a comment on an event and post it. The caller passes the event as a JSON
 * string through start, and parseEventPlan turns it back into a GetEventPlanResponse with Gson.
 * initView first shows the event's cover and subject, then wires the listeners. Tapping post skips
 * fast repeat clicks and any tap while a request is pending, shows loading and asks the view model
 * to post. The observer on addEventContentLiveData hides loading, re-enables posting, then either
 * finishes on success or shows the error message.
 */
package me.gkd.xs.ps.ui.activity.huodong

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPlanResponse
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel

/**
 * 活动评论
 */
class HuoDongPostActivity : BaseActivity<BaseViewModel>() {

    private val viewModel: RequestHuoDongViewModel by viewModels()
    /**
     * Holds default fields until bindEventInfo replaces it with the parsed extra; the post click
     * reads eventKey from it.
     */
    private var eventPlan: GetEventPlanResponse = GetEventPlanResponse()
    /**
     * Set to false when a request is sent and back to true only when the observer gets the result,
     * so taps in between send nothing.
     */
    private var submitEnabled: Boolean = true

    companion object {
        fun start(context: Context, huoDongData: String) {
            val intent = Intent(context, HuoDongPostActivity::class.java)
            intent.putExtra("huoDongData", huoDongData)
            context.startActivity(intent)
        }

        // 解析活动详情
        fun parseEventPlan(intent: Intent): GetEventPlanResponse {
            // A missing or empty extra becomes "{}", so Gson returns an object with default fields
            // rather than failing on empty input.
            return Gson().fromJson(
                intent.getStringExtra("huoDongData").orEmpty().ifEmpty { "{}" },
                GetEventPlanResponse::class.java
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_huo_dong_post

    // 绑定活动信息
    private fun bindEventInfo() {
        ImmersionBar.with(this).statusBarColor(R.color.white).init()
        val data = intent
        eventPlan = parseEventPlan(data)
        val coverPath = eventPlan.coverPath
        GlideUtil.loadWithDefault(this, coverPath, findViewById<ImageView>(R.id.iv_cover))
        val title = findViewById<TextView>(R.id.tv_huodong_title)
        title.text = eventPlan.subject
    }

    // 初始化事件监听
    private fun setListeners() {
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_post).setOnClickListener {
            // 连点防护：发布评论
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // 防重复提交：发布评论
            if (submitEnabled) {
                submitEnabled = false
                showLoading()
                // eventKey is converted with toInt, so it must hold an integer string; the comment
                // text is sent as typed, without trimming.
                viewModel.postAddEventContent(
                    eventPlan.eventKey.toInt(),
                    findViewById<EditText>(R.id.et_comment).text.toString()
                )
            }
        }
        findViewById<EditText>(R.id.et_comment).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                val txt = findViewById<TextView>(R.id.tv_comment_num)
                // Shows the current length against 300, e.g. 12 characters gives "12/300" and
                // empty or null text gives "0/300"; this listener only displays the count and does
                // not limit input.
                txt.text =
                    (if (charSequence.isNullOrEmpty()) "0" else charSequence.length.toString()) + "/300"
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        bindEventInfo()
        setListeners()
    }

    override fun observeData() {
        // 发表评论
        viewModel.addEventContentLiveData.observe(this, {
            dismissLoading()
            // Re-enabled on both success and failure, so the user can retry after an error.
            submitEnabled = true
            if (it.isSuccess) {
                showToast(this, "发布成功")
                finish()
            } else {
                showToast(this, it.errorMsg)
            }
        })
    }
}
