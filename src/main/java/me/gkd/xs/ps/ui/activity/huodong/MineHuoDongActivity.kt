/*
 * Shows the user's enrollments on one screen, either as a single list chosen by the integer extra
 * "position" or, for position 4, as four swipeable lists with a tab bar. The launch intent, or a
 * later one delivered through onNewIntent, sets position. setupPages then fills the ViewPager2
 * with the matching fragments, and setupTabs builds the titles, sets the tab bar's visibility and
 * wires tab-to-page switching. Positions 0 to 3 map in order to the applying, applied, under-way
 * and completed lists, and the four-list case uses that same order for pages and titles, so tab
 * index i selects page i.
 */
package me.gkd.xs.ps.ui.activity.huodong

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar

import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupFragments
import me.gkd.xs.ps.ui.fragment.huodong.MineEnrollmentAppliedFragment
import me.gkd.xs.ps.ui.fragment.huodong.MineEnrollmentApplyingFragment
import me.gkd.xs.ps.ui.fragment.huodong.MineEnrollmentCompletedFragment
import me.gkd.xs.ps.ui.fragment.huodong.MineEnrollmentUnderWayFragment

class MineHuoDongActivity : BaseActivity<BaseViewModel>() {


    /**
     * Holds the mode read by both setup methods. initView replaces the initial 2 before either
     * method runs, using 0 when the extra is missing.
     */
    private var position = 2

    /**
     * Tab entry that reads its title from the shared list at its own index. Both icon getters
     * return 0.
     */
    private class TabTitle(private val tabTitles: List<String>, private val index: Int) :
        CustomTabEntity {
        override fun getTabTitle(): String {
            return tabTitles[index]
        }

        override fun getTabSelectedIcon(): Int {
            return 0
        }

        override fun getTabUnselectedIcon(): Int {
            return 0
        }

    }

    //创建tab
    private fun setupTabs() {
        // Stays empty for a position outside 0 to 4 because the when below has no else branch, so
        // the tab layout gets no tabs.
        var tabTitles: ArrayList<String> = arrayListOf()
        // Cases 0 to 3 hide the tab bar and keep one title, since there is only one page. Case 4
        // alone shows the bar, with four titles in page order.
        when (position) {
            0 -> {
                findViewById<TextView>(R.id.tv_tool_title).text = getString(R.string.mmy_activity)
                findViewById<CommonTabLayout>(R.id.ctl_activity).visibility = View.GONE
                tabTitles =
                    arrayListOf(getString(R.string.baomingzhong))
            }

            1 -> {
                findViewById<TextView>(R.id.tv_tool_title).text = getString(R.string.mmy_activity)
                findViewById<CommonTabLayout>(R.id.ctl_activity).visibility = View.GONE
                tabTitles = arrayListOf(getString(R.string.yibaoming))
            }

            2 -> {
                findViewById<TextView>(R.id.tv_tool_title).text = getString(R.string.mmy_activity)
                findViewById<CommonTabLayout>(R.id.ctl_activity).visibility = View.GONE
                tabTitles =
                    arrayListOf(getString(R.string.jinxinzhong))
            }

            3 -> {
                findViewById<TextView>(R.id.tv_tool_title).text = getString(R.string.mmy_activity)
                findViewById<CommonTabLayout>(R.id.ctl_activity).visibility = View.GONE
                tabTitles = arrayListOf(getString(R.string.yiwancheng))
            }

            4 -> {
                findViewById<TextView>(R.id.tv_tool_title).text = getString(R.string.mmy_activity)
                findViewById<CommonTabLayout>(R.id.ctl_activity).visibility = View.VISIBLE
                tabTitles = arrayListOf(
                    getString(R.string.baomingzhong), getString(R.string.yibaoming),
                    getString(R.string.jinxinzhong), getString(R.string.yiwancheng)
                )
            }
        }
        // Builds one entry per title; for example, position 4 yields entries for indices 0 to 3.
        val tabs = arrayListOf<CustomTabEntity>()
        for (index in tabTitles.indices) {
            tabs.add(TabTitle(tabTitles, index))
        }
        findViewById<CommonTabLayout>(R.id.ctl_activity).setTabData(tabs)
        findViewById<CommonTabLayout>(R.id.ctl_activity).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            // Switches the pager to the tapped tab's index without animation. This lands on the
            // right list because titles and fragments are added in the same order.
            override fun onTabSelect(position: Int) {
                findViewById<ViewPager2>(R.id.vp_activity).setCurrentItem(position, false)
            }
        })
        // Back closes the screen. The callback is tied to this activity's lifecycle.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    //创建页面
    private fun setupPages() {
        val fragmentList: ArrayList<Fragment> = arrayListOf()
        // As in setupTabs, a position outside 0 to 4 adds no fragment and leaves the pager
        // unconfigured.
        when (position) {
            0 -> {
                fragmentList.add(MineEnrollmentApplyingFragment())
                findViewById<ViewPager2>(R.id.vp_activity).offscreenPageLimit =
                    1
                findViewById<ViewPager2>(R.id.vp_activity)
                    .setupFragments(this, fragmentList, false)
            }

            1 -> {
                fragmentList.add(MineEnrollmentAppliedFragment())
                findViewById<ViewPager2>(R.id.vp_activity).offscreenPageLimit =
                    1
                findViewById<ViewPager2>(R.id.vp_activity)
                    .setupFragments(this, fragmentList, false)
            }

            2 -> {
                fragmentList.add(MineEnrollmentUnderWayFragment())
                findViewById<ViewPager2>(R.id.vp_activity).offscreenPageLimit =
                    1
                findViewById<ViewPager2>(R.id.vp_activity)
                    .setupFragments(this, fragmentList, false)
            }

            3 -> {
                fragmentList.add(MineEnrollmentCompletedFragment())
                findViewById<ViewPager2>(R.id.vp_activity).offscreenPageLimit =
                    1
                findViewById<ViewPager2>(R.id.vp_activity)
                    .setupFragments(this, fragmentList, false)
            }

            4 -> {
                fragmentList.add(MineEnrollmentApplyingFragment())
                fragmentList.add(MineEnrollmentAppliedFragment())
                fragmentList.add(MineEnrollmentUnderWayFragment())
                fragmentList.add(MineEnrollmentCompletedFragment())
                // With four pages the limit is 3, so the pager keeps every other list around
                // instead of recreating it when paging.
                findViewById<ViewPager2>(R.id.vp_activity).offscreenPageLimit =
                    fragmentList.size - 1
                findViewById<ViewPager2>(R.id.vp_activity)
                    .setupFragments(this, fragmentList, false)
            }
        }
    }

    /*点击返回*/
    fun setupToolbar() {
        findViewById<Toolbar>(R.id.tool_bar_activity).setNavigationOnClickListener { finish() }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reads the new intent's position, 0 when the extra is absent, and then rebuilds the pages
        // and tabs for it.
        position = intent?.getIntExtra("position", 0)!!
        setupPages()
        setupTabs()
    }


    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()


        val intent = intent
        // getPosition falls back to 0 (the applying list), unlike start, whose default is 4 (all
        // lists).
        position = getPosition(intent)
        setupPages()
        setupTabs()
        setupToolbar()
    }

    override fun getLayoutId(): Int = R.layout.activity_mine_huo_dong

    companion object {

        /**
         * Launches the screen with the given position. Omitting the argument opens the four-tab
         * view.
         */
        fun start(context: Context, position: Int = 4) {
            val intent = Intent(context, MineHuoDongActivity::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)
        }

        fun getPosition(intent: Intent): Int = intent.getIntExtra("position", 0)
    }
}
