/*
 * Renders each TgetBean as a card showing the start and end date and time, the sign-in and
 * sign-out state and times, a status icon and one action button. The button's label and what a tap
 * on it does come from the same inputs. Those inputs are whether the end and start times are still
 * in the future per DateUtil.isFutureDate, the numeric status (0, 1, 2) and the "0"/"1" isSignIn
 * and isSignOut flags. Taps go to an ItemActionListener set through setOnItemActionListener.
 * setData replaces the list wholesale. The context is captured in onCreateViewHolder, so binding
 * relies on a holder having been created first.
 */
package me.gkd.xs.ps.ui.adapter.huodong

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
import me.gkd.xs.ps.data.model.bean.huodong.TgetBean

class HuoDongBannerAdapter : RecyclerView.Adapter<HuoDongBannerAdapter.ViewPagerViewHolder>() {

    /**
     * Assigned in onCreateViewHolder and read during binding for colors and drawables, so it is
     * never read before the first holder exists.
     */
    private lateinit var context: Context
    private var dataList: ArrayList<TgetBean> = arrayListOf()
    /**
     * Null until setOnItemActionListener is called; while null, button taps do nothing because the
     * click handler uses a safe call.
     */
    var listener: ItemActionListener? = null
        private set


    /**
     * One callback per button action; each receives the bean of the tapped card.
     */
    interface ItemActionListener {
        fun onEvaluate(item: TgetBean)

        fun onSignIn(item: TgetBean)

        fun onExitActivity(item: TgetBean)

        fun onSignOut(item: TgetBean)
    }

    /**
     * Looks up each child view once per inflated card, so binding does not repeat findViewById.
     */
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
        val stateIcon: ImageView = itemView.findViewById(R.id.iv_state)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_huodong_mine_card, parent, false)
        return ViewPagerViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewPagerViewHolder, position: Int) {
        // A counter such as "(1|共3次)" for position 0 in a list of 3.
        holder.checkInNum.text = "(${position + 1}|共${dataList.size}次)"
        holder.startTime.text =
            dataList[position].eventStartTiming
        holder.startDate.text =
            dataList[position].eventStartTimeString
        holder.endTime.text =
            dataList[position].eventEndTiming
        holder.endDate.text=dataList[position].eventEndTimeString
        //活动签到状态
        holder.checkInState.text = if (dataList[position].status == 2 && dataList[position].isSignIn == "0") {
            "未签到"
        } else if (dataList[position].isSignIn == "0" || dataList[position].isSignIn == "0") {
            "待签到"
        } else {
            "已签到"
        }
        // The base color marks a sign-in that is still pending on an event that has not ended;
        // e.g. status 1 with isSignIn "0" is highlighted, while isSignIn "1" or status 2 is grey.
        holder.checkInState.setTextColor(
            if (!(dataList[position].isSignIn == "1" ||
                        dataList[position].status == 2
                        )
            ) {
                context.resources.getColor(R.color.baseColor)
            } else {
                context.resources.getColor(R.color.color_848484)
            }
        )
        //活动签退状态
        holder.checkOutState.text =
            if (dataList[position].status == 2 && dataList[position].isSignOut == "0") {
                "未签退"
            } else if (dataList[position].isSignOut == "0" || dataList[position].isSignOut == "0") {
                "待签退"
            } else {
                "已签退"
            }
        // Same rule as the sign-in color, applied to isSignOut.
        holder.checkOutState.setTextColor(
            if (!(dataList[position].isSignOut == "1"||dataList[position].status==2)){
                context.resources.getColor(R.color.baseColor)
            }else{
                context.resources.getColor(R.color.color_848484)
            }
        )
        //签到时间
        holder.checkInTime.text = dataList[position].signTime
        //签退时间
        holder.checkOutTime.text = dataList[position].signOutTime

        // The listener is read at tap time, so a listener set after binding still receives clicks.
        holder.checkInButton.setOnClickListener {

            listener?.run {

                // The same future-end and status-2 test that picks the button label below. For
                // example, status 1 with the start passed, isSignIn "1" and isSignOut "0" calls
                // onSignOut.
                if (DateUtil.isFutureDate(dataList[position].eventEndTimeString + " " + dataList[position].eventEndTiming)
                    && dataList[position].status != 2
                ) {
                    // While the start is still ahead, or status is 0, the only action is leaving the event.
                    if (DateUtil.isFutureDate(dataList[position].eventStartTimeString + " " + dataList[position].eventStartTiming) || dataList[position].status == 0) {
                        //活动未开始
                        onExitActivity(dataList[position])
                    } else {
                        //活动进行中
                        if (dataList[position].isSignIn == "0")
                            onSignIn(dataList[position])
                        else if (dataList[position].isSignOut == "0")
                            // When both flags are already "1" during the running phase, no
                            // callback fires.
                            onSignOut(dataList[position])
                    }
                } else {
                    // Reached when the end time has passed or status is 2, whatever the sign flags
                    // are.
                    onEvaluate(dataList[position])
                }

            }
        }
        // Status values other than 0, 1 and 2 leave the icon from the holder's previous bind,
        // unless the evaluate branch below sets it.
        when (dataList[position].status) {
            0    //报名成功
            -> holder.stateIcon.setImageResource(R.mipmap.icon_baomingchenggong)

            1 //进行中
            -> holder.stateIcon.setImageResource(R.mipmap.icon_jinxingzhong)

            2 //已结束
            -> holder.stateIcon.setImageResource(R.mipmap.icon_yijieshu)
        }

        //活动是否已经结束
        if (DateUtil.isFutureDate(dataList[position].eventEndTimeString + " " + dataList[position].eventEndTiming)
            && dataList[position].status != 2
        ) {
            if (!DateUtil.isFutureDate(dataList[position].eventEndTimeString + " " + dataList[position].eventEndTiming)) {
                holder.checkInButton.text = "已结束"
                holder.checkInButton.background =
                    appContext.getDrawable(R.drawable.corners3_shape_default)
            } else if (!DateUtil.isFutureDate(dataList[position].eventStartTimeString + " " + dataList[position].eventStartTiming) && dataList[position].status != 0) {
                //活动已开始
                if (dataList[position].isSignIn == "0" && dataList[position].status == 1) {
                    //可以签到
                    holder.checkInButton.text = "签到"
                    // The event has started, status is 1 and sign-in is still pending, so the
                    // highlighted sign-in button is shown.
                    holder.checkInButton.background =
                        context?.getDrawable(R.drawable.corners3_shape_00c7c7)
                } else if (dataList[position].isSignOut == "0" && dataList[position].status == 1) {
                    //可以签退
                    holder.checkInButton.text = "签退"
                    // Sign-in is done but sign-out is pending, so the same highlighted style is
                    // used for sign-out.
                    holder.checkInButton.background =
                        context?.getDrawable(R.drawable.corners3_shape_00c7c7)
                } else if (dataList[position].isSignOut == "1") {     //已签退
                    holder.checkInButton.text = "已签退"
                    // A completed sign-out gets the default, non-highlighted background.
                    holder.checkInButton.background =
                        appContext.getDrawable(R.drawable.corners3_shape_default)
                }
            } else {
                //退出活动
                holder.checkInButton.text = "退出活动"
                // Reached when the start time is still ahead or status is 0, which matches the
                // onExitActivity branch of the click handler.
                holder.checkInButton.background =
                    context?.getDrawable(R.drawable.corners3_shape_00c7c7)
            }
        } else {
            holder.checkInButton.text = "立即评价"
            holder.checkInButton.background =
                context?.getDrawable(R.drawable.corners3_shape_00c7c7)
            // An ended card always shows the ended icon, overriding the status icon; e.g. status 1
            // with a past end time still shows it.
            holder.stateIcon.setImageResource(R.mipmap.icon_yijieshu)
        }
    }

    fun setOnItemActionListener(listener: ItemActionListener) {
        this.listener = listener
    }

    fun setData(data: ArrayList<TgetBean>) {
        // Keeps the caller's list reference itself, so later changes the caller makes to that list
        // show up on the next bind.
        dataList = data
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
