/*
 * Builds a two-page screen in which a ViewPager2 holds a post fragment and a HuoDong fragment,
 * with a CommonTabLayout above it as the page switcher. initView sets a white status bar, then
 * wires the pager and tabs, then makes the toolbar's navigation button close the activity. Two
 * listeners keep the tabs and pages in step: choosing a tab moves the pager, and a swipe that
 * settles on a page moves the tab highlight. Tab positions and page positions are used as the same
 * index.
 */
package me.gkd.xs.ps.ui.activity.mine.myThumbsUp

import android.os.Bundle
import android.view.View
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
import me.gkd.xs.ps.ui.fragment.myThumbsUp.MyThumbsUpHuoDongFragment
import me.gkd.xs.ps.ui.fragment.myThumbsUp.MyThumbsUpPostFragment

class MyThumbsUpActivity : BaseActivity<BaseViewModel>() {

    private fun setupViewPagerAndTabs() {
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(MyThumbsUpPostFragment())
        fragmentList.add(MyThumbsUpHuoDongFragment())
        val commonTabLayoutId = R.id.commonTabLayout
        // With two fragments the limit is 1, so the page beside the current one is kept, and both
        // pages stay built while the user switches between them.
        findViewById<ViewPager2>(R.id.view_pager).offscreenPageLimit = fragmentList.size - 1
        findViewById<ViewPager2>(R.id.view_pager).setupFragments(this, fragmentList)
        val titles = arrayListOf("帖子", "活动")
        val tabEntitys = ArrayList<CustomTabEntity>()
        // Titles must be in the same order as fragmentList, because each listener passes its
        // position straight to the other widget.
        for (index in titles.indices) {
            tabEntitys.add(TabEntity(titles, index))
        }
        val commonTabLayout = findViewById<CommonTabLayout>(commonTabLayoutId)
        commonTabLayout.setTabData(tabEntitys)
        commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                // Jump to the page without the scroll animation
                findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(position, false)
            }
        })
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        // Only onPageSelected does any work; the scroll callbacks just call the base class.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                val commonTabLayout = findViewById<CommonTabLayout>(commonTabLayoutId)
                // Moves the tab highlight after a swipe so the tab strip matches the page shown.
                commonTabLayout.currentTab = position
            }
        })
    }

    private fun setupToolbar() {
        // The toolbar's navigation button simply closes the activity.
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener {
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()
        setupViewPagerAndTabs()
        setupToolbar()
    }

    override fun getLayoutId(): Int = R.layout.activity_my_thumbs_up

    /**
     * Looks up its title in the shared list by position, so the index must be within titleList or
     * getTabTitle throws; both icon ids are returned as 0.
     */
    class TabEntity(
        private val titleList: ArrayList<String>,
        private val index: Int,
    ) : CustomTabEntity {

        override fun getTabTitle(): String {
            return titleList[index]
        }

        override fun getTabSelectedIcon(): Int {
            return 0
        }

        override fun getTabUnselectedIcon(): Int {
            return 0
        }
    }
}
