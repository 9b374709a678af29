/*
 * Builds the main screen from a ViewPager2 of fragments paired with a CommonTabLayout bar. Which
 * pages and tabs appear depends on the comma-separated feature names in the app_functions string
 * resource. Tab taps move the pager and swipes move the tab, so pages and tabs must hold the same
 * entries in the same order. The back handler closes the screen only on a second press within two
 * seconds.
 */
package me.gkd.xs.ps.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupFragments
import me.gkd.xs.ps.ui.fragment.BodyFragment
import me.gkd.xs.ps.ui.fragment.CircleFragment
import me.gkd.xs.ps.ui.fragment.HomeFragment
import me.gkd.xs.ps.ui.fragment.MineFragment
import me.gkd.xs.ps.ui.fragment.StudyFragment

class MainActivity : BaseActivity<BaseViewModel>() {

    object Navigator {
        fun start(context: Context) {
            val starter = Intent(context, MainActivity::class.java)
            context.startActivity(starter)
        }
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at zero, so the first press
     * always shows the hint.
     */
    var lastBackPressTime = 0L

    override fun getLayoutId(): Int = R.layout.activity_gkd_main

    override fun initView(savedInstanceState: Bundle?) {
        initPager()
        initTabs()
        registerPageListener()
    }


    /**
     * Home and body always come first and mine always comes last, with circle and study in between
     * only when they are listed. For example, "circle,study" gives five tabs and "study" gives
     * four.
     */
    private fun initTabs() {
        //tab名称数组
        val tabNames =
            arrayListOf(getString(R.string.home), getString(R.string.body))
        //tab高亮图标数组
        val tabSelectedIcons = arrayListOf(R.mipmap.icon_home_home_selected,R.mipmap.icon_home_xinshen_selected)
        //tab未高亮图标数组
        val tabNormalIcons = arrayListOf(R.mipmap.icon_home_home_default,R.mipmap.icon_home_xinshen_default)
        // Each token from the comma split must match exactly, so " study" with a leading space
        // would not count. This test must agree with the one in initPager.
        if (resources.getString(R.string.app_functions).split(",").contains("circle")) {
            tabNames.add(getString(R.string.circle))
            tabSelectedIcons.add(R.mipmap.icon_home_funny_selected)
            tabNormalIcons.add(R.mipmap.icon_home_funny_default)
        }
        if (resources.getString(R.string.app_functions).split(",").contains("study")){
            tabNames.add(getString(R.string.study_train))
            tabSelectedIcons.add(R.mipmap.icon_home_tabbar_knowledge_selected)
            tabNormalIcons.add(R.mipmap.icon_home_tabbar_knowledge_default)
        }
        tabNames.add(getString(R.string.mine))
        tabSelectedIcons.add(R.mipmap.icon_home_my_selected)
        tabNormalIcons.add(R.mipmap.icon_home_my_default)

        val mTabEntities = ArrayList<CustomTabEntity>()
        for (i in tabNames.indices) {
            mTabEntities.add(TabEntity(tabNormalIcons, i, tabSelectedIcons, tabNames))
        }
        findViewById<CommonTabLayout>(R.id.commonTabLayout).setTabData(mTabEntities)
        findViewById<CommonTabLayout>(R.id.commonTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Jumps the pager to the tapped tab's index without a scroll animation.
                findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(position,false )
            }

            override fun onTabReselect(position: Int) {
                //不需要
            }
        })
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // For example, if the hint was shown at 10000 ms, a press at 11500 ms (1500 ≤
                // 2000) finishes the screen. A press at 12500 ms shows the hint again and resets
                // the time.
                if (System.currentTimeMillis() - lastBackPressTime>2000){
                    ToastUtils.showShort(getString(R.string.press_again_to_exit_app))
                    lastBackPressTime = System.currentTimeMillis()
                } else {
                    finish()
                }
            }
        })
    }


    /**
     * Adds fragments in the same order and under the same app_functions tests as the tab names, so
     * each page index matches the tab with that index.
     */
    private fun initPager() {
        val fragments = arrayListOf<Fragment>()
        fragments.add(HomeFragment())
        fragments.add(BodyFragment())
        if (resources.getString(R.string.app_functions).split(",").contains("circle")){
            fragments.add(CircleFragment())
        }
        if (resources.getString(R.string.app_functions).split(",").contains("study")){
            fragments.add(StudyFragment())
        }
        fragments.add(MineFragment())

        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 1

        findViewById<ViewPager2>(R.id.viewPager).setupFragments(
            this,
            fragments,
            false
        )

    }

    private fun registerPageListener() {
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps the highlighted tab in step when the page changes by swiping.
                findViewById<CommonTabLayout>(R.id.commonTabLayout).setCurrentTab(position)
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // Re-applied on each resume, using ImmersionBar to hide both system bars.
        ImmersionBar.with(this)
          .hideBar(BarHide.FLAG_HIDE_BAR)
          .removeSupportAllView()
          .init()
    }


    /**
     * Each tab entry keeps only its index and reads its title and icons from lists shared by all
     * entries. initTabs fills the three lists to equal length, so every index is valid.
     */
    class TabEntity(
        private val unSelectedIcons: ArrayList<Int>,
        private val position: Int,
        private val selectedIcons: ArrayList<Int>,
        private val titles: ArrayList<String>
    ) : CustomTabEntity {
        override fun getTabSelectedIcon(): Int {
            return selectedIcons[position]
        }

        override fun getTabTitle(): String {
            return titles[position]
        }

        override fun getTabUnselectedIcon(): Int {
            return unSelectedIcons[position]
        }
    }
}
