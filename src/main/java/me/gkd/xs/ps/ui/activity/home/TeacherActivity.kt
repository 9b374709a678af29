/*
 * Shows a paged list of counselors with pull-to-refresh, load-more, a retry hook on the load-state
 * view, and a button that starts a consultation. initView styles the status bar and toolbar, binds
 * the list and then sends the first request. Every request goes through getCounselorInfoList: the
 * initial load, retry and pull-to-refresh pass true, and load-more passes false. Each emission of
 * counselorInfo closes the loading dialog and goes to loadListData with the adapter, the
 * load-state wrapper and the list and refresh views.
 */
package me.gkd.xs.ps.ui.activity.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.activity_teacher.*
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.setupToolbar
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.data.model.bean.home.TeacherBean
import me.gkd.xs.ps.ui.activity.body.ConsultEvaluationActivity
import me.gkd.xs.ps.ui.adapter.TeacherListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestTeacherViewModel
import me.gkd.xs.base.viewmodel.BaseViewModel

class TeacherActivity : BaseActivity<BaseViewModel>() {
    private lateinit var loadSir: LoadService<Any>
    private val adapter by lazy { TeacherListAdapter(arrayListOf()) }
    private val viewModel: RequestTeacherViewModel by viewModels()

    override fun observeData() {
        viewModel.counselorInfo.observe(this) {
            dismissLoading()
            loadListData(it, adapter, loadSir, rv_teacher, srl_teacher)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val bar =  ImmersionBar.with(this)
        bar.statusBarColor(R.color.white)
        bar.statusBarDarkFont(true).init()
        // The retry lambda reads loadSir only when it runs, and by then this same statement has
        // assigned it.
        loadSir = loadServiceInit(srl_teacher) {
            showLoading(loadSir)
            viewModel.getCounselorInfoList(true)
        }
        findViewById<Toolbar>(R.id.toolbar).setupToolbar(getString(R.string.consult_qa), onBack = { finish() })
        // The toolbar gets a white background to match the white status bar set above.
        findViewById<Toolbar>(R.id.toolbar).background = resources.getDrawable(R.color.white)
        setupRecyclerView(rv_teacher, LinearLayoutManager(this), adapter)
        // Reaching the end of the list requests more rows. This is the only call here that passes
        // false.
        initLoadMore(rv_teacher) {
            viewModel.getCounselorInfoList(false)
        }
        // loadSir must already be bound here, since showLoading and the retry callback both
        // use it.
        showLoading(loadSir)
        // Opens the loading dialog that the counselorInfo observer closes with dismissLoading. It
        // is shown on top of the load-state page from the previous line.
        showLoading()
        viewModel.getCounselorInfoList(true)
        initListeners()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_teacher
    }

    private fun initListeners(){
        srl_teacher.setOnRefreshListener {
            showLoading(loadSir)
            viewModel.getCounselorInfoList(true)
        }
        iv_start_consult.setOnClickListener {
            ConsultEvaluationActivity.start(this@TeacherActivity)
        }
        adapter.setOnItemClickListener{ adapter,_,position ->
            if (ClickGuard.isFastClick()){
                return@setOnItemClickListener
            }
            TeacherInfoDetailActivity.start(this@TeacherActivity,adapter.getItem(position) as TeacherBean)
        }
        // child clicks only pass through the fast-click check
        adapter.setOnItemChildClickListener { adapter,view,position ->
            if (ClickGuard.isFastClick()){
                return@setOnItemChildClickListener
            }
        }
    }

    companion object{
        fun start(context: Context) {
            context.startActivity(Intent(context, TeacherActivity::class.java))
        }
    }
}
