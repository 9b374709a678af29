/*
 * Shows each training as a header row with an exam button and a nested list of its courses, built
 * with ExamMainListChildAdapter. A click on a nested course is forwarded through navigationAction,
 * which the host sets with setNavigationAction. Taps on the exam button reach the adapter's
 * child-click listener because init registers that button.
 */
package me.gkd.xs.ps.ui.adapter.study

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.Course
import me.gkd.xs.ps.data.model.bean.GetExamListNewResponse

class ExamMainListAdapter(data: ArrayList<GetExamListNewResponse>) :
    BaseQuickAdapter<GetExamListNewResponse, BaseViewHolder>(R.layout.item_train_lisr_head, data) {

    init {
        addChildClickViewIds(R.id.sign_up_state)
    }
    /**
     * This defaults to a no-op, so course clicks do nothing until setNavigationAction is called.
     */
    private var navigationAction: (trainId: Int, courses: Course, item: GetExamListNewResponse, clickView: View, position: Int) -> Unit = { _,_,_,_,_ ->}

    override fun convert(holder: BaseViewHolder, item: GetExamListNewResponse) {
        // The button shows only when canExam is true and examStatus is 4, 5 or 6. Every other case
        // hides it, for example canExam with status 3.
        if (item.canExam) {
            if (item.examStatus in  4..6) {
                holder.setGone(R.id.sign_up_state, false)
                holder.setText(R.id.sign_up_state, "培训考试")
                holder.getView<TextView>(R.id.sign_up_state).setBackgroundResource(R.drawable.bg_save_button)
            } else {
                holder.setGone(R.id.sign_up_state, true)
            }
        } else {
            holder.setGone(R.id.sign_up_state, true)
        }

        holder.setText(R.id.tv_title, item.trainName)
        val rvTrainCourse = holder.getView<RecyclerView>(R.id.rv_train_course)
        // A new layout manager and child adapter are made on every bind, so a recycled row never
        // keeps the previous training's courses.
        rvTrainCourse.layoutManager = LinearLayoutManager(rvTrainCourse.context)
        rvTrainCourse.setHasFixedSize(true)
        rvTrainCourse.isNestedScrollingEnabled=false
        val examMainListChildAdapter = ExamMainListChildAdapter(item.courses.toMutableList())
        // position indexes the child adapter's new list built from courses. It matches
        // item.courses as long as neither list changes after binding.
        examMainListChildAdapter.setOnItemClickListener { _, view, position ->
                navigationAction.invoke(item.trainId,item.courses[position],item,view,position)
        }
        rvTrainCourse.adapter = examMainListChildAdapter
    }

    fun setNavigationAction(inputNavigationAction: (trainId: Int, courses: Course, item: GetExamListNewResponse, clickView: View, position: Int) -> Unit) {
        navigationAction = inputNavigationAction
    }
}
