/*
 * Binds the user's consultation appointments: name, consult type, video account, date range,
 * address and status. Whether the cancel, confirm, comment and waiting-queue views are shown
 * depends on the item's type, state, status and flags, and on whether the cached user's roleID is
 * 1059. Taps on cancel, comment and confirm arrive through the item-child click listener.
 */
package me.gkd.xs.ps.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.dcloud.common.adapter.util.AndroidResources
import java.util.ArrayList
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.DateUtil
import me.gkd.xs.ps.data.model.bean.mine.GetMyAppointListResponse

class MyReservationAdapter(data: ArrayList<GetMyAppointListResponse>) : BaseQuickAdapter<GetMyAppointListResponse, BaseViewHolder>(
    R.layout.item_my_consult,data) {
    init {
        addChildClickViewIds(R.id.tv_cancel_consult)
        addChildClickViewIds(R.id.tv_comment)
        addChildClickViewIds(R.id.tv_consult_confirm)
    }
    override fun convert(holder: BaseViewHolder, item: GetMyAppointListResponse) {
        holder.setText(R.id.tv_consult_name, item.consultName)
        // consultType is stringified: "1" means online and keeps the video line visible, and "0"
        // means offline. Anything else, including null (which becomes "null"), shows the combined
        // label. Both of these last cases hide the video line.
        when(item.consultType.toString()){
            "1"->{
                holder.setText(R.id.tv_consult_type, "${AndroidResources.getString(R.string.order_type)}:${AndroidResources.getString(R.string.Online)}")
                holder.setGone(R.id.tv_consult_video,false)
            }
            "0"->{
                holder.setText(R.id.tv_consult_type, "${AndroidResources.getString(R.string.order_type)}:${AndroidResources.getString(R.string.Offline)}")
                holder.setGone(R.id.tv_consult_video,true)
            }
            else->{
                holder.setText(R.id.tv_consult_type, "${AndroidResources.getString(R.string.order_type)}:${AndroidResources.getString(R.string.order_both_offline_online)}")
                holder.setGone(R.id.tv_consult_video,true)
            }
        }

        holder.setText(R.id.tv_consult_video, "${AndroidResources.getString(R.string.video_num)}:${item.videoAccount}")
        holder.setText(R.id.tv_consult_date, AndroidResources.getString(R.string.date_of_consultation)+":"+
                item.schedulDate+" "+ DateUtil.trimToHourMinute(item.startTime)+"-"+DateUtil.trimToHourMinute(item.finishTime))
        holder.setText(R.id.tv_consult_address, AndroidResources.getString(R.string.order_address)+":"+ item.consultAddress)
        // Requires a cached user: the !! throws NullPointerException if AppCache.getUser returns
        // null while a row is bound.
        val user= AppCache.getUser()!!
        if(user.roleID==1059){
            // Type 2 relabels the button as cancel alternate and fills in the queue rank. The
            // button hides when cancelApproval is 1 or status equals the fixed string compared
            // here.
            if( item.type==2){
                holder.setText(R.id.tv_cancel_consult, context.resources.getString(R.string.cancel_alternate))
                holder.setGone(R.id.tv_cancel_consult,item.cancelApproval==1 || item.status=="候补过期")
                holder.setText(R.id.tv_waiting_queue, "${context.getString(R.string.waiting_queue)}:${item.CandidateRank}")
                holder.setGone(R.id.tv_consult_confirm,true)
            }else if(item.type!=2  && item.state=="1"){
                holder.setText(R.id.tv_cancel_consult,context.resources.getString(R.string.cancel_consult))
                holder.setGone(R.id.tv_cancel_consult,item.cancelApproval==1 || item.isLongConsult !=0)
                holder.setGone(R.id.tv_consult_confirm,true)
            }else if(item.type!=2  && item.state=="2"){
                holder.setText(R.id.tv_cancel_consult,context.resources.getString(R.string.cancel_consult))
                holder.setGone(R.id.tv_cancel_consult,true)
                holder.setGone(R.id.tv_consult_confirm,true)
            }else{
                // Any remaining state relabels the same button to show the cancel reason and hides
                // it when cancelCause is null or empty. Its taps still report the
                // tv_cancel_consult id.
                holder.setText(R.id.tv_cancel_consult,context.getString(R.string.cancel_reason))
                val cancelCause=item.cancelCause
                holder.setGone(R.id.tv_cancel_consult, cancelCause.isNullOrEmpty())
                holder.setGone(R.id.tv_consult_confirm,true)
            }
        }else{
            // Other roles take the same branches but ignore cancelApproval. In state "2" they show
            // the confirm button only when userReback is 0.
            if( item.type==2){
                holder.setText(R.id.tv_cancel_consult, context.resources.getString(R.string.cancel_alternate))
                holder.setGone(R.id.tv_cancel_consult,item.status=="候补过期")
                holder.setText(R.id.tv_waiting_queue, "${context.getString(R.string.waiting_queue)}:${item.CandidateRank}")
                holder.setGone(R.id.tv_consult_confirm,true)
            }else if(item.type!=2  && item.state=="1"){
                holder.setText(R.id.tv_cancel_consult,context.resources.getString(R.string.cancel_consult))
                holder.setGone(R.id.tv_cancel_consult,item.isLongConsult !=0)
                holder.setGone(R.id.tv_consult_confirm,true)
            }else if(item.type!=2  && item.state=="2"){
                holder.setText(R.id.tv_cancel_consult,context.resources.getString(R.string.cancel_consult))
                holder.setGone(R.id.tv_cancel_consult,true)
                holder.setGone(R.id.tv_consult_confirm,item.userReback !=0)
            }else{
                holder.setText(R.id.tv_cancel_consult,context.getString(R.string.cancel_reason))
                val cancelCause=item.cancelCause
                holder.setGone(R.id.tv_cancel_consult, cancelCause.isNullOrEmpty())
                holder.setGone(R.id.tv_consult_confirm,true)
            }
        }
        holder.setText(R.id.tv_consult_state,   item.status)
        // The queue line shows only for type 2 items whose status differs from the fixed string,
        // so rows of other types never show stale queue text.
        holder.setGone(R.id.tv_waiting_queue,item.type!=2 || item.status=="候补过期")
        val user2=AppCache.getUser()!!
        // Comment shows only for roles other than 1059, with commentFlag true, state "2" and
        // userReback 1. For example, state "2" with userReback 0 hides it while the confirm button
        // above is shown.
        holder.setGone(R.id.tv_comment,user2.roleID==1059 || !item.commentFlag || item.state !="2" || item.userReback !=1)
    }
}
