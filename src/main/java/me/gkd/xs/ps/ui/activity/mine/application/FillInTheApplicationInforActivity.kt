/*
 * Hosts one of four application forms next to a shared record list, as two switchable pages. start
 * stores the chosen type both in the intent extra and in the static currentType. initView reads
 * the type back from the intent, picks the title and form fragment for it and sets up the pager.
 * It then binds a two-tab bar whose taps switch pages without animation. The back action and
 * toolbar navigation both finish the activity.
 */
package me.gkd.xs.ps.ui.activity.mine.application

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar

import kotlinx.android.synthetic.main.activity_fill_in_the_application_infor.*

import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupFragments
import me.gkd.xs.ps.ui.fragment.application.FragmentAdvisorySuspension
import me.gkd.xs.ps.ui.fragment.application.FragmentApplicationRecord
import me.gkd.xs.ps.ui.fragment.application.FragmentLiftingProhibition
import me.gkd.xs.ps.ui.fragment.application.FragmentPermanentConsultation
import me.gkd.xs.ps.ui.fragment.application.FragmentRestrictionAdvisoryApplication

/**
 * 申请信息填写
 */
class FillInTheApplicationInforActivity : BaseActivity<BaseViewModel>() {

    /**
     * Selects the form in initViewPager; the values 0 to 3 each map to one form, and a missing
     * extra reads as 0.
     */
    private var type = 0

    private fun initType() {
        type = getTypeFromIntent(intent)
    }

    private fun initTabLayout() {
        var titles = arrayOf<String>()
        commonTabLayout.isVisible = true
        // The two titles line up with the two pages built in initViewPager, so tab index i selects
        // pager item i.
        titles = arrayOf("发起提交", "查看记录")
        val tabList = arrayListOf<CustomTabEntity>()

        for (index in titles.indices) {
            tabList.add(TabItem(titles, index))
        }

        commonTabLayout.setTabData(tabList)
        commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Passing false switches pages without the scroll animation.
                viewPager.setCurrentItem(position, false)
            }

            override fun onTabReselect(position: Int) {

            }
        })

        // Registered with this activity as lifecycle owner and enabled from the start, so the
        // system back action finishes the activity while it is started.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                finish()
            }

        })
    }

    private fun initViewPager() {
        val fragments = arrayListOf<Fragment>()
        // Each case puts its form fragment first and FragmentApplicationRecord second, matching
        // the tab order.
        when(type) {
            0 -> {
                tv_tool_bar_title.text = getString(R.string.advisory_suspension_request)
                fragments.add(FragmentAdvisorySuspension())
                fragments.add(FragmentApplicationRecord())
            }
            1 -> {
                tv_tool_bar_title.text = getString(R.string.number_of_unblocking_requests)
                fragments.add(FragmentLiftingProhibition())
                fragments.add(FragmentApplicationRecord())
            }
            2 -> {
                tv_tool_bar_title.text = getString(R.string.application_for_permanent_consultation)
                fragments.add(FragmentPermanentConsultation())
                fragments.add(FragmentApplicationRecord())
            }
            3 -> {
                tv_tool_bar_title.text = getString(R.string.advisory_restriction_application)
                fragments.add(FragmentRestrictionAdvisoryApplication())
                fragments.add(FragmentApplicationRecord())
            }
        }
        // With the two pages built here the limit is 1, which keeps the other page alive while one
        // is shown.
        viewPager.offscreenPageLimit = fragments.size - 1
        viewPager.setupFragments(this, fragments, false)
    }

    private fun initToolbar() {
        tool_bar.setNavigationOnClickListener {
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        // initType must run before initViewPager, since both the page set and the title depend on
        // type.
        initType()
        initViewPager()
        initTabLayout()
        initToolbar()
    }
    companion object {
        /**
         * Static copy of the last type passed to start; it is set only there, not when the
         * activity is launched some other way.
         */
        var currentType = 0
        fun start(context: Context, type: Int) {
            val intent = Intent(context, FillInTheApplicationInforActivity::class.java)
            intent.putExtra("type", type)
            currentType = type
            context.startActivity(intent)
        }

        fun getTypeFromIntent(intent: Intent): Int {
            return intent.getIntExtra("type", 0)
        }
    }

    /**
     * Tab entry that reads its title from the shared array by index; both icon getters return 0.
     */
    private class TabItem(private val titles: Array<String>, private val index: Int) : CustomTabEntity {
        override fun getTabTitle(): String {
            return titles[index]
        }

        override fun getTabSelectedIcon(): Int {
            return 0
        }

        override fun getTabUnselectedIcon(): Int {
            return 0
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_fill_in_the_application_infor
    }
}
