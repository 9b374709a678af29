/*
 * A bottom sheet popup fills a fixed layout with one TeacherBean's details, once, in onCreate. It
 * shows the avatar, name, role, address, resume and schedule, and wires a cancel button that
 * dismisses the popup. Every view is reached through findCachedView, which memoizes findViewById
 * by id, and nothing is refreshed if the bean changes after creation.
 */
package me.gkd.xs.ps.app.weiget.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.home.TeacherBean

/**
 * Description: CustomTeacherPopup
 */
class CustomTeacherPopup(context: Context, private val teacher: TeacherBean) : BottomPopupView(context) {


    override fun onCreate() {
        super.onCreate()

        // The sex value picks the third argument to loadAvatarBySex: an exact match with the
        // literal passes "1", and any other value passes "0".
        if (teacher.sex == "女") {
            findCachedView(R.id.iv_head_photo).apply {
                GlideUtil.loadAvatarBySex(
                    this@CustomTeacherPopup.context,
                    teacher.zHeadPhotoURL,
                    "1",
                    this as ImageView
                )
            }
        } else {
            findCachedView(R.id.iv_head_photo).apply {
                GlideUtil.loadAvatarBySex(
                    this@CustomTeacherPopup.context,
                    teacher.zHeadPhotoURL,
                    "0",
                    this as ImageView
                )
            }
        }
        // A role made only of spaces, such as "  ", counts as empty and hides the tag, though the
        // untrimmed text is still set below. INVISIBLE keeps the tag's space in the layout.
        val trim = teacher.roleName.trim()
        if (trim.isEmpty()) {
            findCachedView(R.id.tv_tip).apply {
                (this as TextView).visibility = View.INVISIBLE
            }
        } else {
            findCachedView(R.id.tv_tip).apply {
                (this as TextView).visibility = View.VISIBLE
            }
        }
        findCachedView(R.id.tv_name).apply {
            (this as TextView).text = teacher.realName
        }
        findCachedView(R.id.tv_tip).apply {
            (this as TextView).text = teacher.roleName
        }
        findCachedView(R.id.tv_school).apply {
            (this as TextView).text = teacher.conAddressName
        }
        // An empty or missing resume falls back to the not-filled-in string. Either text is
        // prefixed with the same fixed run of spaces, and the schedule below follows the same
        // pattern.
        if (teacher.individualResume.isNullOrEmpty()) {
            findCachedView(R.id.tv_person_content).apply {
                (this as TextView).text =
                    "                     " + this@CustomTeacherPopup.context.resources.getString(R.string.has_not_been_filled_out_yet)
            }
        } else {
            findCachedView(R.id.tv_person_content).apply {
                (this as TextView).text =
                    "                     " + teacher.individualResume
            }
        }

        if (teacher.workingSchedule.isNullOrEmpty()) {
            findCachedView(R.id.tv_consult_content).apply {
                (this as TextView).text =
                    "                     " + this@CustomTeacherPopup.context.resources.getString(R.string.has_not_been_filled_out_yet)
            }
        } else {
            findCachedView(R.id.tv_consult_content).apply {
                (this as TextView).text =
                    "                     " + teacher.workingSchedule
            }
        }

        // smartDismiss is the only close action wired here.
        findCachedView(R.id.tv_cancel).apply {
            (this as TextView).setOnClickListener { smartDismiss() }
        }
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Same memoized lookup as in the other popups: null results are stored but retried on the next
     * call.
     */
    fun findCachedView(id : Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View?>(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_bottom_teacher
    }
}
