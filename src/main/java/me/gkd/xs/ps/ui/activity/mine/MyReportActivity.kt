/*
 * Shows a single report, passed in through the launching Intent, as the only row of a
 * RecyclerView. initView builds the report adapter and five lookup lists of localized difficulty
 * names, wires the toolbar and start-report buttons, then loads the report from the Intent. Each
 * row nests a category RecyclerView, and each category row nests another RecyclerView of item
 * labels, where numeric codes become names through the lookup list chosen by the category's
 * Chinese title. The companion object pairs start and getReportFromIntent around the same "data"
 * extra key.
 */
package me.gkd.xs.ps.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LanguageUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.weiget.AutoWidthLayoutManager
import me.gkd.xs.ps.data.model.bean.body.AutonomousListResponse
import me.gkd.xs.ps.data.model.bean.body.MyReportListResponse
import me.gkd.xs.ps.data.model.bean.body.SelectTextBean
import me.gkd.xs.ps.ui.activity.body.AutonomousReportActivity
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.viewmodel.request.RequestOrderViewModel

class MyReportActivity : BaseActivity<BaseViewModel>() {
    /**
     * Backing list handed to reportAdapter; loadReportData refills this same instance with exactly
     * one report.
     */
    private val reportList = ArrayList<AutonomousListResponse>()
    private lateinit var reportAdapter: CommonAdapter<AutonomousListResponse>

    /**
     * Activity-scoped view model used for the report-list request, separate from the BaseViewModel
     * type given to BaseActivity.
     */
    private val viewModel : RequestOrderViewModel by viewModels()
    override fun getLayoutId(): Int  = R.layout.activity_my_report
    /**
     * Five lookup tables of eight entries each, filled in initSelectBeans; a single-digit item
     * code n maps to index n - 1, so code "3" shows the third string. They are only read at bind
     * time, which happens after initView has filled them.
     */
    private lateinit var learnList: ArrayList<SelectTextBean>
    private lateinit var lifeList: ArrayList<SelectTextBean>
    private lateinit var commList: ArrayList<SelectTextBean>
    private lateinit var deveList: ArrayList<SelectTextBean>
    private lateinit var psychList: ArrayList<SelectTextBean>


    override fun observeData() {

    }

    /**
     * Creates reportAdapter over reportList and attaches it; it must run before loadReportData,
     * which calls setNewInstance on the lateinit adapter.
     */
    private fun setupReportList() {
        reportAdapter = object : CommonAdapter<AutonomousListResponse>(R.layout.item_my_report_list,reportList) {
            override fun bindItem(holder: BaseViewHolder, data: AutonomousListResponse, position: Int) {
                // Department label: "2" shows the psychological center, "1" the counselor; any
                // other value blanks the label and makes it INVISIBLE, so it keeps its space in
                // the row layout.
                when (data.reportDeptApp){
                    "2"->{
                        holder.setText(R.id.tv_report_type,"心理中心")
                        holder.getView<TextView>(R.id.tv_report_type).visibility = View.VISIBLE
                    }
                    "1"->{
                        holder.setText(R.id.tv_report_type,"辅导员")
                        holder.getView<TextView>(R.id.tv_report_type).visibility = View.VISIBLE
                    }else->{
                        holder.setText(R.id.tv_report_type,"")
                        holder.getView<TextView>(R.id.tv_report_type).visibility = View.INVISIBLE
                    }
                }

                // Hands this row's nested RecyclerView its category list; a new adapter is built
                // on every bind.
                setupDifficultyList(
                    holder.getView(R.id.difficult_recyclerview),
                    data.allDifficultyList)


                // Status "1" shows submitted, "2" shows accepted, anything else clears the text so
                // a recycled row does not keep an old status.
                with(data.status){
                    when(this){
                        "1"->{
                            holder.setText(R.id.report_state,"已提交")
                        }"2"->{
                            holder.setText(R.id.report_state,"已受理")
                        }else->{
                            holder.setText(R.id.report_state,"")
                        }
                    }
                }
                // The detail title and text are hidden only when difficultDetail is exactly empty;
                // a whitespace-only detail still shows.
                holder.getView<TextView>(R.id.tv_difficult_detail_title).visibility = if (data.difficultDetail.isEmpty()) View.GONE else View.VISIBLE
                holder.getView<TextView>(R.id.tv_difficult_detail).visibility = if (data.difficultDetail.isEmpty()) View.GONE else View.VISIBLE
                holder.setText(R.id.tv_difficult_detail,data.difficultDetail)
            }
        }
        findViewById<RecyclerView>(R.id.report_recyclerview).apply {
            layoutManager = LinearLayoutManager(this@MyReportActivity)
            adapter = reportAdapter
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.white)
            statusBarDarkFont(true)
        }.init()
        initSelectBeans()
        setupListeners()
        loadReportData()
    }

    private fun initSelectBeans() {
        // The report adapter is set up here so that it exists before loadReportData runs at the
        // end of initView.
        setupReportList()
        learnList = arrayListOf(
            SelectTextBean(getString(R.string.weak_academic_foundation)),
            SelectTextBean(getString(R.string.poor_study_ability)),
            SelectTextBean(getString(R.string.poor_research_ability)),
            SelectTextBean(getString(R.string.lack_of_professional_interest)),
            SelectTextBean(getString(R.string.lirst_time_failing_an_exam)),
            SelectTextBean(getString(R.string.failing_multiple_subjects)),
            SelectTextBean(getString(R.string.missing_classes_and_exams)),
            SelectTextBean(getString(R.string.repeating_and_deferring))
        )
        lifeList = arrayListOf(
            SelectTextBean(getString(R.string.financial_difficulties)),
            SelectTextBean(getString(R.string.not_awarded_a_student_loan)),
            SelectTextBean(getString(R.string.major_family_misfortune)),
            SelectTextBean(getString(R.string.serious_somatic_diseases)),
            SelectTextBean(getString(R.string.difficulties_with_self_care)),
            SelectTextBean(getString(R.string.physical_disability)),
            SelectTextBean(getString(R.string.language_difficulties)),
            SelectTextBean(getString(R.string.deceived_and_controlled))
        )

        commList = arrayListOf(
            SelectTextBean(getString(R.string.introverted_and_solitary)),
            SelectTextBean(getString(R.string.social_withdrawal_and_avoidance)),
            SelectTextBean(getString(R.string.social_maladjustment)),
            SelectTextBean(getString(R.string.poor_relationships_with_classmates)),
            SelectTextBean(getString(R.string.poor_teacher_student_relationship)),
            SelectTextBean(getString(R.string.poor_intimate_relationships)),
            SelectTextBean(getString(R.string.poor_family_relationships)),
            SelectTextBean(getString(R.string.encounter_bullying))
        )

        deveList = arrayListOf(
            SelectTextBean(getString(R.string.deeply_feeling_inferior)),
            SelectTextBean(getString(R.string.prejudiced_thinking)),
            SelectTextBean(getString(R.string.confusion_in_development)),
            SelectTextBean(getString(R.string.too_high_expectation)),
            SelectTextBean(getString(R.string.graduation_difficulties)),
            SelectTextBean(getString(R.string.failure_in_the_postgraduate_entrance_examination)),
            SelectTextBean(getString(R.string.employment_difficulties)),
            SelectTextBean(getString(R.string.entrepreneurial_failure))
        )

        psychList = arrayListOf(
            SelectTextBean(getString(R.string.suicide_and_hurt_tendency)),
            SelectTextBean(getString(R.string.major_psychosis)),
            SelectTextBean(getString(R.string.stress_crisis)),
            SelectTextBean(getString(R.string.personality_problem)),
            SelectTextBean(getString(R.string.emotional_disorders)),
            SelectTextBean(getString(R.string.addictive_nehaviors)),
            SelectTextBean(getString(R.string.eating_problem)),
            SelectTextBean(getString(R.string.sleep_problem))
        )
    }
    // 设置难点列表
    private fun setupDifficultyList(recyclerView: RecyclerView, difficulties: List<MyReportListResponse.AllDifficultyList>) {

        // The empty check runs before filtering, so when every entry is filtered out the view
        // stays VISIBLE with an empty adapter.
        if (difficulties.isEmpty()) {
            recyclerView.visibility = View.GONE
            return
        }
        // Visibility is set both ways because the RecyclerView comes from a recycled row that may
        // have been hidden earlier.
        recyclerView.visibility = View.VISIBLE

        // 小项无数据 并且 other字段为空,该大项移除
        val difficulties = difficulties.filter { !it.list.isEmpty() || it.other.trim().isNotEmpty()}

        // A category is kept if it has at least one item or a non-blank other text; for example,
        // an entry with an empty list and other "  " is dropped.
        val difficultyAdapter = object : CommonAdapter<MyReportListResponse.AllDifficultyList>(R.layout.item_difficult_list,difficulties.toMutableList()) {
            override fun bindItem(holderItem: BaseViewHolder, data: MyReportListResponse.AllDifficultyList, position: Int) {
                // 大项标题
                if (!data.list.isEmpty() || data.other.trim().isNotEmpty()){
                    // The title follows the app locale: any language code containing "zh" uses
                    // titleC, otherwise titleE.
                    holderItem.setText(R.id.tv_title, if(LanguageUtils.getAppContextLanguage().language.contains("zh")) data.titleC else data.titleE)
                }

                // 小项列表
                setupItemList(
                    holderItem.getView(R.id.difficult_recyclerview),
                    data.list,
                    data.titleC
                )
                // The free-text other answer is trimmed before display and hidden when nothing is
                // left after trimming.
                holderItem.setText(R.id.tv_difficult_other,data.other.trim())
                holderItem.getView<TextView>(R.id.tv_difficult_other).visibility = if (data.other.trim().isEmpty()) View.GONE else View.VISIBLE
            }
        }

        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@MyReportActivity)
            adapter = difficultyAdapter
        }
    }

    // 设置项目列表
    private fun setupItemList(recyclerView: RecyclerView, items: List<String>,title: String) {
        // No items hides the chip list; it is shown again explicitly because the view is reused
        // across recycled category rows.
        if (items.isEmpty()) {
            recyclerView.visibility = View.GONE
            return
        }
        recyclerView.visibility = View.VISIBLE

        // item列表
        val itemAdapter = object : CommonAdapter<String>(R.layout.item_auto_report,items.toMutableList()) {
            override fun bindItem(holder: BaseViewHolder, data: String, position: Int) {
                // Background and white text are reapplied on every bind, giving each item the same
                // button-style look.
                holder.getView<TextView>(R.id.tv_name).setBackgroundResource(R.drawable.bg_save_button)
                holder.getView<TextView>(R.id.tv_name).setTextColor(context.resources.getColor(R.color.white))
                // An empty code is shown as blank text.
                if (data.isEmpty()){
                    holder.setText(R.id.tv_name,"")
                }else {
                    // item 显示中英文
                    when {
                        // Branches are tried in order and the first keyword found in the title
                        // wins; a title matching none of them blanks the item. A value found
                        // inside "0123456789" is read as a code, e.g. "5" under a study title
                        // shows learnList[4], while any other text is shown as sent.
                        title.contains("学习") -> holder.setText(
                            R.id.tv_name,
                            if ("0123456789".contains(data)) learnList[data.toInt() - 1].text else data
                        )

                        title.contains("生活") -> holder.setText(
                            R.id.tv_name,
                            if ("0123456789".contains(data)) lifeList[data.toInt() - 1].text else data
                        )

                        title.contains("交往") -> holder.setText(
                            R.id.tv_name,
                            if ("0123456789".contains(data)) commList[data.toInt() - 1].text else data
                        )

                        title.contains("发展") -> holder.setText(
                            R.id.tv_name,
                            if ("0123456789".contains(data)) deveList[data.toInt() - 1].text else data
                        )

                        title.contains("心理") -> holder.setText(
                            R.id.tv_name,
                            if ("0123456789".contains(data)) psychList[data.toInt() - 1].text else data
                        )

                        else -> holder.setText(R.id.tv_name, "")
                    }
                }
            }
        }

        recyclerView.apply {
            // Item chips go through AutoWidthLayoutManager with auto-measure enabled, so the
            // nested list can size itself to its content inside the parent row.
            layoutManager = AutoWidthLayoutManager().apply {
                isAutoMeasureEnabled = true
            }
            adapter = itemAdapter
        }
    }

    private fun setupListeners() {
        // The toolbar's navigation button simply closes this screen.
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_start_report).setOnClickListener {
            // Opens AutonomousReportActivity to start a new report.
            AutonomousReportActivity.start(this)
        }
    }

    fun loadReportData() {
        // Clears and refills the shared list with the one report from the Intent, then gives it to
        // the adapter as its new data.
        reportList.clear()
        reportList.add(MyReportLauncher.getReportFromIntent(intent))
        reportAdapter.setNewInstance(reportList)
    }

    override fun onResume() {
        // Requests the report list from the view model each time the screen resumes, before the
        // superclass's onResume.
        viewModel.postGetReportList()
        super.onResume()
    }

    companion object MyReportLauncher {
        // 静态启动方法
        fun start(context: Context, autonomousListResponse: AutonomousListResponse) {
            val intent = Intent(context, MyReportActivity::class.java)
            // Stored under "data", the key getReportFromIntent reads; the value goes in as a
            // Serializable extra.
            intent.putExtra("data", autonomousListResponse)
            context.startActivity(intent)
        }

        // 从Intent中获取数据
        fun getReportFromIntent(intent: Intent): AutonomousListResponse {
            // The cast is to a non-null type, so it throws if the Intent has no "data" extra or
            // holds another type.
            return intent.getSerializableExtra("data") as AutonomousListResponse
        }
    }
}
