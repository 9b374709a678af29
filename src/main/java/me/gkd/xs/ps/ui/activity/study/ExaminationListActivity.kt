/*
 * Opened through navigator.start, which puts the course id and the exam item into the intent.
 * initView titles the toolbar from the item and requests the chapters for that course and train.
 * The getChapter observer then fills the list or shows the error. A tapped chapter is passed on
 * with the train id as text and the chapter's own study progress.
 */
package me.gkd.xs.ps.ui.activity.study

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.data.model.bean.Chapter
import me.gkd.xs.ps.data.model.bean.GetExamListNewResponse
import me.gkd.xs.ps.ui.adapter.study.ExaminationListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestTrainViewModel

/**
 * The chapters of one course of an exam; a tapped chapter opens TrainClassDetailActivity.
 */
class ExaminationListActivity : BaseActivity<BaseViewModel>() {

    /**
     * Both extras are read with !!, so starting the screen without them throws.
     */
    companion object navigator {
        fun start(context: Context, courseId: String, item: GetExamListNewResponse) {
            Intent(context, ExaminationListActivity::class.java).apply {
                putExtra("CourseId", courseId)
                putExtra("Item", item)
            }.also { context.startActivity(it) }
        }
    }

    private val trainViewModel: RequestTrainViewModel by viewModels()
    private val adapter by lazy { ExaminationListAdapter(arrayListOf()) }
    /**
     * Read on first access, which happens in initView; the extra must be present, or !! throws
     * there.
     */
    private val item by lazy { intent.getParcelableExtra<GetExamListNewResponse>("Item")!! }

    override fun getLayoutId(): Int = R.layout.activity_examination_list

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<Toolbar>(R.id.tool_bar).apply {
            title = item.trainName
            setNavigationOnClickListener { finish() }
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@ExaminationListActivity)
            adapter = this@ExaminationListActivity.adapter
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            val chapter = adapter.getItem(position) as Chapter
            TrainClassDetailActivity.start(this, chapter, item.trainId.toString(), chapter.studyProgress)
        }
        showLoading()
        // The course id comes from the intent and the train id from the item, and both are sent as
        // strings.
        trainViewModel.loadCourseDetailNew(intent.getStringExtra("CourseId")!!, item.trainId.toString())
    }

    override fun observeData() {
        trainViewModel.getChapter().observe(this) {
            dismissLoading()
            // A failure keeps the previous rows in place and only shows the message.
            if (it.isSuccess) adapter.setList(it.listData) else showToast(it.errMessage)
        }
    }
}
