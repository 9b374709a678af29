/*
 * Shows the cached user's interview bookings in a list and lets them cancel a booking or open its
 * meeting link. initView requests the list through RequestHomeViewModel, builds the RecyclerView
 * adapter over interviewList and wires the toolbar and the row buttons. The observers in
 * observeData then swap fresh data into interviewList and the adapter, toggle the empty view and
 * copy the server's flag into the cached user. A row's look follows the server status code, but
 * each button tap re-checks the clock with computeInterviewStatus, so a visible button can still
 * be refused once time has moved on.
 */
package me.gkd.xs.ps.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.body.CancelInterviewRequest
import me.gkd.xs.ps.data.model.bean.body.QueryInterviewListResponse
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.viewmodel.request.RequestHomeViewModel

class MyInterviewActivity : BaseActivity<BaseViewModel>() {
    /**
     * Every request and observer on this screen goes through this instance, reached via
     * requireViewModel, rather than through the BaseActivity type parameter.
     */
    private val viewModel: RequestHomeViewModel by viewModels()
    /**
     * Starts empty and is replaced, not mutated, when a list result arrives. The click handler
     * indexes it by adapter position, so it must stay the same list the adapter was last given in
     * setList.
     */
    private var interviewList: MutableList<QueryInterviewListResponse.ListData> = ArrayList()
    /**
     * Assigned only in setupRecyclerView. setupClickListeners registers on it, so it must run
     * after setupRecyclerView, as initView does.
     */
    private lateinit var adapter: CommonAdapter<QueryInterviewListResponse.ListData>


    override fun getLayoutId(): Int {
        return R.layout.activity_my_interview
    }

    override fun initView(savedInstanceState: Bundle?) {
        // White status bar with dark icons so the icons stay readable against it.
        ImmersionBar.with(this).statusBarColor(R.color.white)
            .statusBarDarkFont(true).init()

        loadInterviewList()
        setupRecyclerView()
        setupClickListeners()
    }

    private fun setupRecyclerView() {
        adapter = object : CommonAdapter<QueryInterviewListResponse.ListData>(
            R.layout.item_my_interview_list,
            interviewList
        ) {
            // Every branch below sets the state text, its color and the visibility of the cancel
            // button, the start button and the alternate block. Recycled holders keep whatever the
            // previous row set, so a skipped view would show stale state.
            override fun bindItem(
                holder: com.chad.library.adapter.base.viewholder.BaseViewHolder,
                item: QueryInterviewListResponse.ListData,
                position: Int
            ) {

                holder.setText(R.id.tv_date, item.interviewDate)
                holder.setText(R.id.tv_start_time, item.interviewTimeBegin)
                holder.setText(R.id.tv_end_time, item.interviewTimeEnd)
                // Duration is shown as minutes, e.g. 30 becomes "30 min".
                holder.setText(R.id.tv_duration, "${item.Duration} min")
                // currentRank lives inside ll_alternate, which only status "4" makes visible.
                holder.setText(R.id.tv_alternate_num, item.currentRank)

                // Trimmed so codes padded with spaces still match. Any code outside "1" to "6"
                // falls to else, giving a blank state and no buttons.
                when (item.status.trim()) {
                    "1" -> {
                        // Status "1" (pending) shows both buttons. Whether cancelling or joining
                        // is allowed is decided only at tap time from the clock.
                        holder.setText(R.id.tv_state, this@MyInterviewActivity.getString(R.string.pending))
                        // The label is reset because a recycled status "4" row may have left the
                        // cancel_alternate text on this button.
                        holder.setText(R.id.button_cancel_interview, this@MyInterviewActivity.getString(R.string.cancel_interview))
                        holder.getView<TextView>(R.id.tv_state).setTextColor(
                            this@MyInterviewActivity.getResources().getColor(R.color.color_ccc)
                        )
                        holder.getView<LinearLayout>(R.id.ll_alternate).setVisibility(View.INVISIBLE)
                        holder.getView<TextView>(R.id.button_cancel_interview)
                            .setVisibility(View.VISIBLE)
                        holder.getView<TextView>(R.id.button_start_interview)
                            .setVisibility(View.VISIBLE)
                    }

                    "2" -> {
                        // Statuses "2", "3", "6" and unknown codes hide both buttons, so taps from
                        // these rows never reach the click handler.
                        holder.setText(R.id.tv_state, this@MyInterviewActivity.getString(R.string.canceled))
                        holder.getView<TextView>(R.id.tv_state).setTextColor(
                            this@MyInterviewActivity.getResources().getColor(R.color.color_ccc)
                        )
                        holder.getView<TextView>(R.id.button_cancel_interview)
                            .setVisibility(View.GONE)
                        holder.getView<TextView>(R.id.button_start_interview)
                            .setVisibility(View.GONE)
                        holder.getView<LinearLayout>(R.id.ll_alternate).setVisibility(View.INVISIBLE)
                    }

                    "3" -> {
                        holder.setText(R.id.tv_state, this@MyInterviewActivity.getString(R.string.completed))
                        holder.getView<TextView>(R.id.tv_state).setTextColor(
                            this@MyInterviewActivity.getResources().getColor(R.color.color_ccc)
                        )
                        holder.getView<TextView>(R.id.button_cancel_interview)
                            .setVisibility(View.GONE)
                        holder.getView<TextView>(R.id.button_start_interview)
                            .setVisibility(View.GONE)
                        holder.getView<LinearLayout>(R.id.ll_alternate).setVisibility(View.INVISIBLE)
                    }

                    "4" -> {
                        // Status "4" shows only the cancel button, relabelled cancel_alternate,
                        // plus the rank block. cancelInterview sends type 2 for this status.
                        holder.setText(R.id.tv_state, this@MyInterviewActivity.getString(R.string.candidating))
                        holder.setText(R.id.button_cancel_interview, this@MyInterviewActivity.getString(R.string.cancel_alternate))
                        holder.getView<TextView>(R.id.tv_state).setTextColor(
                            this@MyInterviewActivity.getResources().getColor(R.color.baseColor)
                        )
                        holder.getView<LinearLayout>(R.id.ll_alternate)
                            .setVisibility(View.VISIBLE)
                        holder.getView<TextView>(R.id.button_cancel_interview)
                            .setVisibility(View.VISIBLE)
                        holder.getView<TextView>(R.id.button_start_interview)
                            .setVisibility(View.GONE)
                    }

                    "5" -> {
                        // Status "5" offers only the start button. The cancel label is set here
                        // even though that button is hidden.
                        holder.setText(R.id.tv_state, this@MyInterviewActivity.getString(R.string.have_begun))
                        holder.setText(R.id.button_cancel_interview, this@MyInterviewActivity.getString(R.string.cancel_alternate))
                        holder.getView<TextView>(R.id.tv_state).setTextColor(
                            this@MyInterviewActivity.getResources().getColor(R.color.baseColor)
                        )
                        holder.getView<LinearLayout>(R.id.ll_alternate)
                            .setVisibility(View.INVISIBLE)
                        holder.getView<TextView>(R.id.button_cancel_interview)
                            .setVisibility(View.GONE)
                        holder.getView<TextView>(R.id.button_start_interview)
                            .setVisibility(View.VISIBLE)
                    }

                    "6" -> {
                        holder.setText(R.id.tv_state, this@MyInterviewActivity.getString(R.string.candidate_expiration))
                        holder.setText(R.id.button_cancel_interview, this@MyInterviewActivity.getString(R.string.cancel_alternate))
                        holder.getView<TextView>(R.id.tv_state).setTextColor(
                            this@MyInterviewActivity.getResources().getColor(R.color.baseColor)
                        )
                        holder.getView<TextView>(R.id.button_cancel_interview)
                            .setVisibility(View.GONE)
                        holder.getView<TextView>(R.id.button_start_interview)
                            .setVisibility(View.GONE)
                        holder.getView<LinearLayout>(R.id.ll_alternate).setVisibility(View.INVISIBLE)
                    }

                    else -> {
                        holder.setText(R.id.tv_state, "")
                        holder.getView<TextView>(R.id.tv_state).setTextColor(
                            this@MyInterviewActivity.getResources().getColor(R.color.color_ccc)
                        )
                        holder.getView<TextView>(R.id.button_cancel_interview)
                            .setVisibility(View.GONE)
                        holder.getView<TextView>(R.id.button_start_interview)
                            .setVisibility(View.GONE)
                        holder.getView<LinearLayout>(R.id.ll_alternate).setVisibility(View.INVISIBLE)
                    }
                }


            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@MyInterviewActivity)
            // The left side is RecyclerView's own adapter property inside apply, so the field must
            // be named through the qualified this.
            adapter = this@MyInterviewActivity.adapter
        }
    }

    private fun setupClickListeners() {
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener {
            finish()
        }
        // Child clicks are dispatched only for the ids registered here. Both buttons share one
        // listener and are told apart by view.id.
        adapter.addChildClickViewIds(R.id.button_cancel_interview, R.id.button_start_interview)
        adapter.setOnItemChildClickListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Throttled taps return before any time parsing or dialog.
                if (ClickGuard.isFastClick()) return
                // Date and time are joined with a space to fit the "yyyy-MM-dd HH:mm" pattern that
                // computeInterviewStatus parses.
                val startTimeStr = interviewList[position].interviewDate + " " + interviewList[position].interviewTimeBegin
                val endTimeStr = interviewList[position].interviewDate + " " + interviewList[position].interviewTimeEnd
                when (view.id) {
                    R.id.button_cancel_interview -> {
                        // Cancelling depends on the clock, not on the row status. A result of 0 or
                        // 1 asks for confirmation, 2 refuses with a toast, and 3 reports the
                        // interview as over.
                        when (computeInterviewStatus(startTimeStr, endTimeStr)) {
                            0, 1 -> {
                                // Confirm sends the cancel request for the tapped row; the empty
                                // cancel listener just lets the dialog close.
                                XPopup.Builder(this@MyInterviewActivity).asConfirm(
                                    getString(R.string.cancel_interview),
                                    getString(R.string.cancel_interview_remind),
                                    getString(R.string.cancel),
                                    getString(R.string.confirm),
                                    object : OnConfirmListener {
                                        override fun onConfirm() {
                                            cancelInterview(interviewList[position])
                                        }
                                    },
                                    object : OnCancelListener {
                                        override fun onCancel() {

                                        }
                                    }, false
                                ).show()
                            }

                            2 -> {
                                showToast(this@MyInterviewActivity, getString(R.string.Has_started_cannot_cancel))
                            }

                            3 -> {
                                // Confirming re-queries the list so the row picks up the server's
                                // updated status. The trailing true hides the cancel button of the
                                // confirm dialog, unlike the false used above.
                                XPopup.Builder(this@MyInterviewActivity).asConfirm(
                                    "",
                                    getString(R.string.interview_is_over),
                                    getString(R.string.cancel),
                                    getString(R.string.confirm),
                                    object : OnConfirmListener {
                                        override fun onConfirm() {
                                            requireViewModel().queryInterviewList()
                                        }
                                    },
                                    object : OnCancelListener {
                                        override fun onCancel() {
                                        }
                                    }, true
                                ).show()
                            }
                        }
                    }

                    R.id.button_start_interview -> {
                        // Joining is allowed from five minutes before the start (1) until the end
                        // (2). Earlier taps get not_started, later ones get the over dialog.
                        when (computeInterviewStatus(startTimeStr, endTimeStr)) {
                            1, 2 -> {
                                openTencentLink(interviewList[position])
                            }

                            0 -> {
                                showToast(this@MyInterviewActivity, getString(R.string.not_started))
                            }

                            3 -> {
                                XPopup.Builder(this@MyInterviewActivity).asConfirm(
                                    "",
                                    getString(R.string.interview_is_over),
                                    getString(R.string.cancel),
                                    getString(R.string.confirm),
                                    object : OnConfirmListener {
                                        override fun onConfirm() {
                                            requireViewModel().queryInterviewList()
                                        }
                                    },
                                    object : OnCancelListener {
                                        override fun onCancel() {
                                        }
                                    }, true
                                ).show()
                            }
                        }
                    }
                }

            }

        })


    }


    companion object Launcher {

        /**
         * Takes only a Context and passes no extras, because the screen fetches all its data
         * itself.
         */
        fun start(context: Context) {
            val intent = Intent(context, MyInterviewActivity::class.java)
            context.startActivity(intent)
        }
    }

    // 0: not started yet, 1: starts within five minutes, 2: in progress, 3: over
    private fun computeInterviewStatus(startTime: String, endTime: String): Int {

        // Example for a 10:00 to 10:30 slot: at 09:57 startInterval is -3 min, and -3 + 5 ≥ 0 with
        // endInterval < 0, giving 1. At 09:50, -10 + 5 < 0, giving 0. At exactly 10:00 or 10:30
        // both bounds are inclusive, giving 2. At 10:31 endInterval > 0, giving 3.
        val currentTime = Date().time
        // Parsed to the minute in the device's default time zone. A string that does not match the
        // pattern makes parse throw ParseException.
        val startTimeMill = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(startTime).time
        val startInterval = currentTime - startTimeMill


        val currentTime1 = Date().time
        val endTimeMill = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(endTime).time
        val endInterval = currentTime1 - endTimeMill

        // The window is 5 * 60 * 1000 ms, so status 1 covers the last five minutes before the
        // start while the end is still ahead.
        if (startInterval < 0 && startInterval + 5 * 60 * 1000 >= 0 && endInterval <= 0) {
            return 1
        } else if (startInterval < 0) {
            return 0
        } else if (startInterval >= 0 && endInterval <= 0) {
            return 2
        }
        // Reached only when the start has passed and the end has also passed.
        return 3

    }

    /**
     * The loading indicator shown here is dismissed by the list observer whatever the result.
     */
    private fun loadInterviewList() {
        showLoading()
        requireViewModel().queryInterviewList()
    }


    override fun observeData() {
        // dismissLoading runs for every list result. It also ends the loading started by
        // cancelInterview, because a successful cancel leads here through a fresh query.
        requireViewModel().interviewListResult().observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                if (it.data != null) {
                    // The !! throws if no user is cached. The server's flag is written to the
                    // cached user before the list is applied.
                    val user = AppCache.getUser()!!
                    user.flag = it.data!!.flag
                    AppCache.saveUser(user)

                    // A successful result with null data skips this block and leaves the previous
                    // list on screen.
                    this.interviewList = it.data!!.list
                    if (interviewList.isNotEmpty()) {
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_empty).visibility =
                            View.INVISIBLE
                    } else {
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.INVISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_empty).visibility = View.VISIBLE
                    }
                    // setList hands the same list to the adapter, keeping it aligned with
                    // interviewList for click indexing. notifyDataSetChanged then forces every row
                    // to rebind.
                    adapter.setList(interviewList)
                    adapter.notifyDataSetChanged()
                }
            } else {
                showToast(this, it.errorMsg)
            }
        }
        // On success the cached flag is reset to 0 and the list is re-queried, leaving the loading
        // indicator up until it arrives. Only a failure dismisses it here.
        requireViewModel().cancelInterviewResult().observe(this) {
            if (it.isSuccess) {
                val user = AppCache.getUser()!!
                user.flag = 0
                AppCache.saveUser(user)
                requireViewModel().queryInterviewList()
            } else {
                dismissLoading()
                showToast(this, it.errorMsg)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads whenever the screen comes back to the foreground, for example after returning
        // from the app that opened the meeting link.
        loadInterviewList()
    }

    private fun requireViewModel(): RequestHomeViewModel {
        return viewModel
    }

    /**
     * Builds the request from the row's own fields. type is 2 for status "4" and 1 otherwise,
     * matching the cancel_alternate and cancel_interview labels set in bindItem.
     */
    private fun cancelInterview(item: QueryInterviewListResponse.ListData) {
        showLoading()
        requireViewModel().cancelInterview(
            CancelInterviewRequest(
                appointDate = item.appointDate,
                interviewDate = item.interviewDate,
                interviewTimeBegin = item.interviewTimeBegin,
                keyNo = item.keyNo.toInt(),
                scheduleNo = item.scheduleNo,
                userID = item.userID,
                type = if (item.status.trim() == "4") 2 else 1,
            )
        )
    }

    private fun openTencentLink(item: QueryInterviewListResponse.ListData) {
        val url =
            if (item.tencentLink.startsWith("http://") || item.tencentLink.startsWith("https://")) {
                item.tencentLink
            } else {
                "http://${item.tencentLink}"
            };
        // 创建隐式Intent
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW // 设置Action为查看
            data = Uri.parse(url) // 设置要打开的URL
        }

        // The URL goes to whatever app handles ACTION_VIEW for it, and this activity stays
        // underneath for onResume to refresh.
        startActivity(intent)
    }

}
