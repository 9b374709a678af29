/*
 * Shows a consultation schedule screen with a horizontal strip of days and a list of slots for the
 * chosen day. The slots can be filtered by campus, consult way and counselor. The screen is opened
 * through start, which passes the consult home response as JSON; initData reads it back to seed
 * viewModel.scheduleListRequest. Every filter, the day strip, the drawer, pull-to-refresh and the
 * retry layer write into that one shared request and call loadConsultHome, and observeData then
 * redraws the strip and the list from scheduleListResult. The campus and counselor picker lists
 * are rebuilt from schoolResult.
 */
package me.gkd.xs.ps.ui.activity.body

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.observe
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LanguageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import kotlinx.android.synthetic.main.activity_consult_main.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ext.parseState
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.showError
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.util.DateUtils
import me.gkd.xs.ps.app.weiget.dialog.CustomBottomPopup
import me.gkd.xs.ps.app.weiget.dialog.CustomDrawer
import me.gkd.xs.ps.data.model.bean.Bean
import me.gkd.xs.ps.data.model.bean.GetDictionaryListResponse
import me.gkd.xs.ps.data.model.bean.SchoolBean
import me.gkd.xs.ps.data.model.bean.body.GetConsultHomeResponse
import me.gkd.xs.ps.data.model.bean.body.ScheduleListResponse
import me.gkd.xs.ps.ui.adapter.ConsulteTImeAdapter
import me.gkd.xs.ps.ui.adapter.NavigationAdapter
import me.gkd.xs.ps.viewmodel.request.RequestConsultMainViewModel
import me.gkd.xs.util.LogUtil
import java.util.ArrayList
import java.util.Calendar

class ConsultMainActivity : BaseActivity<BaseViewModel>() {

    companion object {
        /**
         * Serializes the whole response with Gson under the "consult" key; parseConsultResponse
         * reads that same key, so the two must change together.
         */
        fun start(context: Context, bean: GetConsultHomeResponse) {
            val intent = Intent(context, ConsultMainActivity::class.java)
            intent.putExtra("consult", Gson().toJson(bean))
            context.startActivity(intent)
        }

        /**
         * Meant for an intent built by start, since it parses the "consult" extra back into the
         * same response class.
         */
        fun parseConsultResponse(intent: Intent): GetConsultHomeResponse {
            return Gson().fromJson(
                intent.getStringExtra("consult"),
                GetConsultHomeResponse::class.java
            )
        }
    }

    override fun getLayoutId() = R.layout.activity_consult_main

    /**
     * Lazy, so the adapter is created on first use in initView; it backs the day strip and stays
     * empty until observeData fills it.
     */
    private val consultTimeAdapter: ConsulteTImeAdapter by lazy {
        ConsulteTImeAdapter(arrayListOf())
    }
    val viewModel: RequestConsultMainViewModel by viewModels()
    var firstLoad: Boolean = true//第一次进入加载
    private var campusList: List<GetDictionaryListResponse> = listOf()//校区
    private var counselorList: List<SchoolBean.CounselorBean> = listOf()//老师
    /**
     * Filled by the schoolResult observer and handed to the campus picker; its first entry has key
     * "" and the "all" label.
     */
    private var schoolList: MutableList<Bean> = mutableListOf()//校区列表
    /**
     * Built alongside schoolList from counselor user IDs and names, for the counselor picker.
     */
    private var teacherList: MutableList<Bean> = mutableListOf()//老师
    /**
     * Rebuilt with localized labels in initData; the entry with the empty key is labelled "all".
     */
    private var typeList: ArrayList<Bean> = arrayListOf()//咨询方式：0 线下，1 线上

    override fun initView(savedInstanceState: Bundle?) {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.statusBarDarkFont(true).init()
        //获取数据
        loadSir = loadServiceInit(swipeRefresh) {
            showLoading(loadSir)
            viewModel.loadConsultHome()
        }
        // Campus and counselor data are requested once here, while the schedule reloads on every
        // filter change.
        viewModel.loadConsultAddressList()

        // One row laid out horizontally, so the days scroll sideways as a single strip.
        rv_consult_time.setupRecyclerView(
            GridLayoutManager(
                this,
                1,
                GridLayoutManager.HORIZONTAL,
                false
            ), consultTimeAdapter, false
        )
        rv_consult_counselor.setupRecyclerView(
            LinearLayoutManager(this),
            navigationAdapter
        )
        // Pull-to-refresh reloads with the filters as they stand; the observer stops the spinner
        // on success and failure alike.
        swipeRefresh.initRefresh {
            viewModel.loadConsultHome()
        }
        //加载数据
        showLoading(loadSir)
        showLoading()
        initData()
        initListeners()
    }


    private fun initData() {
        tv_title.text = resources.getString(R.string.consult_order)
        typeList = arrayListOf(
            Bean("", getString(R.string.all)),
            Bean("0", resources.getString(R.string.Offline)),
            Bean("1", resources.getString(R.string.Online))
        )
        // Appointment, user and the two result fields come from the launch bean, while
        // consultType, native, campus and scheduleDate are set to the empty key, so the first load
        // carries none of those filters and no chosen day.
        val bean = parseConsultResponse(intent)
        viewModel.scheduleListRequest.appointmentID = bean.consultInfo.appointmentID
        viewModel.scheduleListRequest.consultType = ""
        viewModel.scheduleListRequest.native = ""
        viewModel.scheduleListRequest.userID = bean.basicInfo.userID
        viewModel.scheduleListRequest.SASResult = bean.consultInfo.SASResult
        viewModel.scheduleListRequest.SDSResult = bean.consultInfo.SDSResult
        viewModel.scheduleListRequest.campus = ""
        viewModel.scheduleListRequest.scheduleDate = ""
        viewModel.loadConsultHome()
    }


    //设置监听
    private fun initListeners() {
        image_back.setOnClickListener { finish() }

        // The header's filter drawer lists the consult ways. One picked way sets the type filter as
        // ll_type does; none or both mean all.
        val drawer = CustomDrawer(this)
        drawer.setDrawerOnClickListener(object : CustomDrawer.OnDrawerClickListener {
            override fun onConfirm(addresses: List<SchoolBean.AddressBean>, consults: List<Bean>) {
                // singleOrNull yields the element only when the list holds exactly one, so a
                // single pick with key "1" sends "1", while zero or two picks send "" and show the
                // all label.
                val way = consults.singleOrNull()
                tv_type.text = way?.name ?: getString(R.string.all)
                viewModel.scheduleListRequest.consultType = way?.key ?: ""
                viewModel.loadConsultHome()
                drawer.smartDismiss()
            }

            override fun clear() {
            }
        })
        // The popup is built once here and reused by each tap on iv_select.
        pop = XPopup.Builder(this).asCustom(drawer)
        iv_select.setOnClickListener { pop.show() }

        navigationAdapter.setNavigationAction { item, _ ->
            LogUtil.log("item $item")
            // scheduleLabel is checked first, so an item with both labels shows the has_order
            // toast; only items with neither label open ConsultDetailActivity.
            if (item.scheduleLabel) {
                val string = getString(R.string.has_order)
                showToast(this, string)
            } else if (item.candidateLabel) {
                val string = getString(R.string.waiting)
                showToast(this, string)
            } else {
                ConsultDetailActivity.start(this, item)
            }
        }
        consultTimeAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                when (view.getId()) {
                    R.id.tv_time -> {
                        // The previously selected day is cleared through selectedWeekIndex before
                        // the index moves, so one day stays highlighted; notifyDataSetChanged
                        // redraws both cells.
                        val item = (adapter.getItem(i)) as ScheduleListResponse.WeekInfoBean
                        val prevItem =
                            (adapter.getItem(selectedWeekIndex)) as ScheduleListResponse.WeekInfoBean
                        prevItem.isSelect = false
                        selectedWeekIndex = i
                        item.isSelect = true
                        adapter.notifyDataSetChanged()
                        showLoading(loadSir)
                        // A non-empty scheduleDate makes the observer keep the current strip
                        // instead of replacing it with the response's weekInfo, so this selection
                        // survives the reload.
                        viewModel.scheduleListRequest.scheduleDate = item.day
                        viewModel.loadConsultHome()
                    }
                }
            }
        })
        ll_school.setOnClickListener {
            val builder = XPopup.Builder(this)
            // Each tap builds a fresh popup over schoolList, so it shows the campuses from the
            // latest schoolResult.
            val popup = CustomBottomPopup(this, schoolList, "", "校区", true)
            popup.setBottomOnClickListener(object : CustomBottomPopup.OnBottomClickListener {
                override fun onConfirm(str: String, key: String) {
                    // The picked label goes to the header and its key into campus; picking the all
                    // entry sends key "".
                    tv_school.text = str
                    viewModel.scheduleListRequest.campus =
                        key
                    viewModel.loadConsultHome()
                    popup.smartDismiss()
                }

                override fun onCancel() {
                    popup.smartDismiss()
                }
            })
            // asCustom attaches the builder's settings to the popup; the popup itself is then
            // shown directly.
            builder.asCustom(popup)
            popup.show()
        }
        ll_type.setOnClickListener {
            val builder = XPopup.Builder(this)
            val popup = CustomBottomPopup(this, typeList, "", "咨询方式", true)
            popup.setBottomOnClickListener(object : CustomBottomPopup.OnBottomClickListener {
                override fun onConfirm(str: String, key: String) {
                    tv_type.text = str
                    // Keys follow typeList: "" for the all entry, "0" offline, "1" online.
                    viewModel.scheduleListRequest.consultType = key
                    viewModel.loadConsultHome()
                    popup.smartDismiss()
                }

                override fun onCancel() {
                    popup.smartDismiss()
                }
            })
            builder.asCustom(popup)
            popup.show()
        }
        ll_teacher.setOnClickListener {
            val builder = XPopup.Builder(this)
            val popup = CustomBottomPopup(this, teacherList, "", "咨询师", true)
            popup.setBottomOnClickListener(object : CustomBottomPopup.OnBottomClickListener {
                override fun onConfirm(str: String, key: String) {
                    tv_teacher.text = str
                    // Stores the picked counselor's userID, or "" for the all entry.
                    viewModel.scheduleListRequest.Counselor = key
                    viewModel.loadConsultHome()
                    popup.smartDismiss()
                }

                override fun onCancel() {
                    popup.smartDismiss()
                }
            })

            builder.asCustom(popup)
            popup.show()
        }
    }

    /**
     * Calendar.add carries a day past the month end into the next month, and December into the
     * next year.
     */
    private fun getDateAfterDays(num: Int): String {
        // Starts from the device's current date and time; num 0 gives today.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, num)
        return DateUtils.formatDate(calendar.time, DateUtils.getDatePattern())
    }


    private val navigationAdapter: NavigationAdapter by lazy {
        NavigationAdapter(arrayListOf())
    }

    override fun observeData() {
        viewModel.scheduleListResult.observe(this, Observer { resultState ->
            loadSir.showSuccess()
            swipeRefresh.isRefreshing = false
            parseState(
                resultState,
                { bean ->
                    if (firstLoad) {
                        firstLoad = false
                    }

                    // With no chosen day and no weekInfo, a local seven-day strip is built; with
                    // no chosen day but weekInfo present, the server's days replace the strip;
                    // once a day is chosen the strip is left as it is.
                    if (viewModel.scheduleListRequest.scheduleDate.isEmpty() && bean.weekInfo.isEmpty()) {
                        consultTimeAdapter.setList(buildWeekList())
                    } else {
                        // 如果不为空则展示
                        if (viewModel.scheduleListRequest.scheduleDate.isEmpty()) {
                            consultTimeAdapter.setList(bean.weekInfo)
                            // Marks the day at selectedWeekIndex, which stays 0 until a day is
                            // tapped, so the first server day starts highlighted.
                            bean.weekInfo[selectedWeekIndex].isSelect = true
                            Log.e("http", bean.weekInfo[selectedWeekIndex].day)
                        }
                    }
                    // An empty dayInfo hides the list, with INVISIBLE keeping its space, and shows
                    // tv_no_consult; the adapter keeps its old items.
                    if (bean.dayInfo.isEmpty()) {
                        swipeRefresh.visibility = View.INVISIBLE
                        tv_no_consult.visibility = View.VISIBLE
                    } else {
                        swipeRefresh.visibility = View.VISIBLE
                        tv_no_consult.visibility = View.GONE
                        navigationAdapter.setList(bean.dayInfo)
                    }
                },
                { error ->
                    showError(loadSir, error.errorMsg)
                }
            )
        })

        //获取校区列表
        viewModel.schoolResult.observe(this) { resultState ->
            parseState(resultState, { bean ->
                campusList = bean.campusList
                counselorList = bean.counselorList
                // Both lists are cleared first so a repeated result does not duplicate entries,
                // and the "all" entry with key "" always sits at index 0.
                schoolList.clear()
                teacherList.clear()
                schoolList.add(Bean("", getString(R.string.all)))
                teacherList.add(Bean("", getString(R.string.all)))
//                获取当前的语言环境的Locale对象
                val locale = LanguageUtils.getAppContextLanguage()
//                获取语言环境的字符串表示
                val language = locale.language
//                判断当前语言环境是否为中文
                if (language.startsWith("zh")) {
                    // 添加中文的校区信息
                    for (s in campusList) {
                        schoolList.add(Bean(s.dicKey, s.cDicValue))
                    }
                } else {
                    // 添加英文的校区信息
                    for (s in campusList) {
                        schoolList.add(Bean(s.dicKey, s.cDicEnglishValue))
                    }
                }
                // Counselor names are not switched by language; userID becomes the filter key.
                for (s in counselorList) {
                    teacherList.add(Bean(s.userID, s.userName))
                }
                onDataLoaded()
            }, {
                onDataLoaded()
            })
        }

    }

    private fun buildWeekList(): MutableList<ScheduleListResponse.WeekInfoBean> {
        return mutableListOf<ScheduleListResponse.WeekInfoBean>().apply {
            // i runs from 0 to 6, giving today and the six following days; starting on the 30th of
            // a 30-day month, i=1 is the 1st and i=6 the 6th of the next month.
            for (i in 0..6) {
                add(
                    ScheduleListResponse.WeekInfoBean(
                        getDateAfterDays(i),
                        "0"
                    )
                )
            }
        }
    }

    private fun onDataLoaded() {
        //数据加载完毕
    }

    /**
     * Index into the day strip's current list, shared by the tap handler, which moves it, and the
     * observer, which reads it.
     */
    private var selectedWeekIndex = 0
    private lateinit var  loadSir: LoadService<Any>
    private lateinit var pop: BasePopupView


}
