/*
 * Binds one consultant time slot per row: avatar, place, name, role label, consultation way and a
 * status button whose text and colour come from the slot's flags and status. setAdapterMode runs
 * once, when the adapter is built and before any row binds.
 */
package me.gkd.xs.ps.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.ext.setAdapterMode
import me.gkd.xs.ps.app.util.AppSettings
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.body.ScheduleListResponse
import java.util.ArrayList

class NavigationChildAdapter(data: ArrayList<ScheduleListResponse.TimeSchedul>) :
    BaseQuickAdapter<ScheduleListResponse.TimeSchedul, BaseViewHolder>(
        R.layout.item_consultor, data) {
    init {
        setAdapterMode(AppSettings.mode)
    }

    override fun convert(holder: BaseViewHolder, item: ScheduleListResponse.TimeSchedul) {
        // The avatar is loaded from zHeadPhotoURL with a fixed "0" as the sex argument, not a
        // value taken from the slot.
        GlideUtil.loadAvatarBySex(context, item.zHeadPhotoURL, "0",
            holder.getView<ImageView>(R.id.iv_item_consultor_avatar))
        // INVISIBLE, unlike GONE, keeps the role label's space, so rows with and without a role
        // stay aligned. Both branches set visibility, so a recycled row never keeps the previous
        // slot's state.
        if (item.roleName.isNullOrEmpty()) {
            holder.getView<TextView>(R.id.tv_student)!!.visibility = View.INVISIBLE
        } else {
            holder.getView<TextView>(R.id.tv_student)!!.visibility = View.VISIBLE
        }
        holder.setText(R.id.tv_item_consultor_place, item.conAddressName)
        holder.setText(R.id.tv_name, item.realName)
        holder.setText(R.id.tv_student, item.roleName)
        // consultType "0" shows the offline text and "1" the online text. Any other value, null
        // included, shows the combined offline/online text.
        when (item.consultType) {
            "0" -> {
                holder.setText(R.id.tv_way, R.string.Offline)
            }
            "1" -> {
                holder.setText(R.id.tv_way, R.string.Online)
            }
            else -> {
                holder.setText(R.id.tv_way, R.string.order_both_offline_online)
            }
        }
        when {
            item.candidateFlag -> {
                holder.setText(R.id.btn_item_consultor_make, R.string.can_be_substituted)
                holder.setTextColorRes(R.id.btn_item_consultor_make, R.color.color_FF7F24)
            }
            item.scheduleFlag -> {
                holder.setText(R.id.btn_item_consultor_make, R.string.can_order)
                holder.setTextColorRes(R.id.btn_item_consultor_make, R.color.baseColor)
            }
            item.candidateLabel -> {
                holder.setText(R.id.btn_item_consultor_make, R.string.waiting)
                holder.setTextColorRes(R.id.btn_item_consultor_make, R.color.color_848484)
            }
            item.scheduleLabel -> {
                //已预约
                holder.setText(R.id.btn_item_consultor_make, R.string.has_order)
                holder.setTextColorRes(R.id.btn_item_consultor_make, R.color.color_848484)
            }
            else -> {
                // status "0" and any unlisted value, null included, show the bookable text in the
                // base colour. "1", "2" and "3" each show their own text in grey.
                when (item.status) {
                    "0" -> {
                        holder.setText(R.id.btn_item_consultor_make, R.string.can_order)
                        holder.setTextColorRes(R.id.btn_item_consultor_make, R.color.baseColor)
                    }
                    "1" -> {
                        holder.setTextColorRes(R.id.btn_item_consultor_make, R.color.color_848484)
                        holder.setText(R.id.btn_item_consultor_make, R.string.cancle_examine)
                    }
                    "2" -> {
                        holder.setTextColorRes(R.id.btn_item_consultor_make, R.color.color_848484)
                        holder.setText(R.id.btn_item_consultor_make, R.string.has_cancle)
                    }
                    "3" -> {
                        holder.setTextColorRes(R.id.btn_item_consultor_make, R.color.color_848484)
                        holder.setText(R.id.btn_item_consultor_make, R.string.has_order)
                    }
                    else -> {
                        holder.setTextColorRes(R.id.btn_item_consultor_make, R.color.baseColor)
                        holder.setText(R.id.btn_item_consultor_make, R.string.can_order)
                    }
                }
            }
        }
    }
}
