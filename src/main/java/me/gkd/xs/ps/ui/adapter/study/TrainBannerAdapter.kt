/*
 * Shows sign-in sessions as pages of cards, one SignInfoVo per position, with a counter, start and
 * end dates and times, sign-in and sign-out labels and colours, recorded times and one action
 * button. setData supplies the list and setSignActionListener the callback. onCreateViewHolder
 * must run before any bind because it captures the Context used for colours and drawables. The
 * button's label and background come first from the current clock compared with a window around
 * the event, then from the isSignIn, isSignOut and status fields. A tap is routed to one of the
 * three SignActionListener methods.
 */
package me.gkd.xs.ps.ui.adapter.study

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.gkd.xs.base.appContext
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.DateUtil
import me.gkd.xs.ps.data.model.bean.SignInfoVo

class TrainBannerAdapter :
    RecyclerView.Adapter<TrainBannerAdapter.ViewPagerViewHolder>() {
    /**
     * Replaced as a whole by setData. The adapter keeps the caller's list itself rather than a
     * copy, and position indexes it directly.
     */
    private var signInfos = arrayListOf<SignInfoVo>()
    /**
     * Can only be set through setSignActionListener. While it is null, taps on the button do
     * nothing.
     */
    var listener: SignActionListener? = null
        private set
    /**
     * Assigned in onCreateViewHolder from the parent, so it is ready before any bind that
     * RecyclerView makes.
     */
    private lateinit var context: Context

    override fun onBindViewHolder(holder: ViewPagerViewHolder, position: Int) {
        // The counter is 1-based: position 0 of three items reads (1|共3次).
        holder.checkInNum.text = "(${position + 1}|共${signInfos.size}次)"
        holder.startTime.text = signInfos[position].eventStartTiming
        holder.startDate.text = signInfos[position].eventStartTimeString
        holder.endTime.text = signInfos[position].eventEndTiming
        holder.endDate.text = signInfos[position].eventEndTimeString
        // Status 2 with isSignIn "0" gives the first label, and any other isSignIn "0" gives the
        // second. Every other value, including null or an unexpected string, gives the third.
        holder.checkInState.text = if (signInfos[position].status == 2 && signInfos[position].isSignIn == ("0")) {
            "未签到"
        } else if (signInfos[position].isSignIn == (("0")) || signInfos[position].isSignIn == (("0"))) {
            "待签到"
        } else {
            "已签到"
        }
        // Grey when already signed in or when status is 2. Only rows with isSignIn not "1" and
        // status not 2 use baseColor.
        holder.checkInState.setTextColor(
            if (signInfos[position].isSignIn == ("1") || signInfos[position].status == 2) {
                context.resources.getColor(R.color.color_848484)
            } else {
                context.resources.getColor(R.color.baseColor)
            }

        )
        // Same three-way rule as the sign-in label, applied to isSignOut.
        holder.checkOutState.text = if (signInfos[position].status == 2 && signInfos[position].isSignOut == ("0")) {
            "未签退"
        } else if (signInfos[position].isSignOut == (("0")) || signInfos[position].isSignOut == (("0"))) {
            "待签退"
        } else {
            "已签退"
        }
        holder.checkOutState.setTextColor(
            if (signInfos[position].isSignOut == ("1") || signInfos[position].status == 2) {
                context.resources.getColor(R.color.color_848484)
            } else {
                context.resources.getColor(R.color.baseColor)
            }

        )
        holder.checkInTime.text = signInfos[position].signTime
        holder.checkOutTime.text = signInfos[position].signOutTime
        // Setting the listener on each bind also makes the view clickable again. A recycled holder
        // left unclickable by an earlier bind is therefore reset before the branches below decide,
        // so those branches must stay after this call.
        holder.checkInButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Checks in order. If the start, built as date plus a space plus time, is still in
                // the future, onEventStarted is called. Otherwise the first of sign-in or sign-out
                // still at "0" is requested, and when both are done the tap does nothing.
                listener?.let { l ->
                    if (DateUtil.isFutureDate(signInfos[position].eventStartTimeString + " " + signInfos[position].eventStartTiming)) {
                        l.onEventStarted(signInfos[position])
                    } else if (signInfos[position].isSignIn == ("0")) {
                        l.onSignIn(signInfos[position])
                    } else if (signInfos[position].isSignOut == ("0")) {
                        l.onSignOut(signInfos[position])
                    }
                }
            }

        })
        // The button state uses a window from 30 minutes before the start to 30 minutes after the end
        val now = System.currentTimeMillis()
        // For example, an event starting at 09:00 takes this branch until 08:30.
        if (now < DateUtil.parseToMillis(
                DateUtil.addMinutes(
                    signInfos[position].eventStartTimeString + " " + signInfos[position].eventStartTiming, -30
                )
            )
        ) {
            holder.checkInButton.text = "未开始"
            holder.checkInButton.background = context.getDrawable(R.drawable.corners3_shape_default)
            // This must come after setOnClickListener, otherwise that call would make the button
            // clickable again.
            holder.checkInButton.isClickable=false
        } else if (now > DateUtil.parseToMillis(
                DateUtil.addMinutes(
                    signInfos[position].eventEndTimeString + " " + signInfos[position].eventEndTiming, 30
                )
            )
        ) {
            // Past the end plus 30 minutes (after 17:30 for a 17:00 end), the label depends only
            // on isSignOut.
            if (signInfos[position].isSignOut == "1") {
                holder.checkInButton.text = "已完成"
            } else {
                holder.checkInButton.text = "已结束"
            }
            holder.checkInButton.background =
                appContext.getDrawable(R.drawable.corners3_shape_default)
            holder.checkInButton.isClickable=false

        } else if (signInfos[position].isSignIn == "0" && signInfos[position].status == 1) {
            // Inside the window, a pending sign-in with status 1 takes priority over a pending
            // sign-out.
            holder.checkInButton.text = "签到"
            holder.checkInButton.background = context.getDrawable(R.drawable.corners3_shape_00c7c7)
        } else if (signInfos[position].isSignOut == "0" && signInfos[position].status == 1) {
            holder.checkInButton.text = "签退"
            holder.checkInButton.background = context.getDrawable(R.drawable.corners3_shape_00c7c7)
        } else if (signInfos[position].isSignOut == "1") {
            holder.checkInButton.text = "已完成"
            holder.checkInButton.background =
                appContext.getDrawable(R.drawable.corners3_shape_default)
        } else {
            // For the remaining in-window cases, status 0 is labelled like the early case and any
            // other status like the ended case. isClickable is left as setOnClickListener set it,
            // so taps here still reach the listener.
            holder.checkInButton.text = if (signInfos[position].status == 0) "未开始" else "已结束"
            holder.checkInButton.background =
                appContext.getDrawable(R.drawable.corners3_shape_default)
        }
    }


    override fun getItemCount(): Int {
        return signInfos.size
    }

    class ViewPagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkInButton: TextView = itemView.findViewById(R.id.button_check_in)
        val checkInNum: TextView = itemView.findViewById(R.id.tv_check_in_num)
        val startTime: TextView = itemView.findViewById(R.id.tv_start_time)
        val startDate: TextView = itemView.findViewById(R.id.tv_start_date)
        val endTime: TextView = itemView.findViewById(R.id.tv_end_time)
        val endDate: TextView = itemView.findViewById(R.id.tv_end_date)
        val checkInState: TextView = itemView.findViewById(R.id.tv_check_in_state)
        val checkOutState: TextView = itemView.findViewById(R.id.tv_check_out_state)
        val checkInTime: TextView = itemView.findViewById(R.id.tv_check_in_time)
        val checkOutTime: TextView = itemView.findViewById(R.id.tv_check_out_time)

        init {
            val ivState: ImageView = itemView.findViewById(R.id.iv_state)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_train_mine_card, parent, false)
        return ViewPagerViewHolder(view)
    }

    fun setSignActionListener(listener: SignActionListener) {
        this.listener = listener
    }

    /**
     * Does not notify the adapter, so the caller must call a notify method after replacing the
     * data.
     */
    fun setData(data: ArrayList<SignInfoVo>) {
        signInfos = data
    }

    /**
     * Each callback receives the SignInfoVo of the tapped card.
     */
    interface SignActionListener {
        fun onSignIn(vo: SignInfoVo)
        fun onSignOut(vo: SignInfoVo)
        fun onEventStarted(vo: SignInfoVo)
    }
}
