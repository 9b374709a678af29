/*
 * Shows a training page and an examination page in a ViewPager2, linked both ways to a
 * CommonTabLayout. A tab tap switches the page, and a swipe updates the selected tab. initView
 * creates the pager before the tabs, and both use requireView(), so they need the fragment's view
 * to exist already. Each time the fragment resumes, it applies the transparent, dark-icon status
 * bar styling again.
 */
package me.gkd.xs.ps.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.setupFragments
import me.gkd.xs.ps.ui.fragment.study.ExaminationFragment
import me.gkd.xs.ps.ui.fragment.study.TrainMainFragment

class StudyFragment : BaseFragment<BaseViewModel>(){

    override fun getLayoutId(): Int {
       return R.layout.fragment_study
    }

    /**
     * The pager must be ready before initTabs registers its page-change callback.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initViewPager()
        initTabs()
    }

    private fun initTabs(){
        val data: ArrayList<CustomTabEntity> = ArrayList()
        // 本地记录tab标题
        val titles = arrayListOf<String>(getString(R.string.train), getString(R.string.examination))
        requireView().findViewById<CommonTabLayout>(R.id.commonTabLayout).visibility = View.VISIBLE
        for (i in titles.indices) {
            data.add(StudyTabEntry(titles, i))
        }
        requireView().findViewById<CommonTabLayout>(R.id.commonTabLayout).setTabData(data)
        requireView().findViewById<CommonTabLayout>(R.id.commonTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // false switches pages immediately, with no smooth-scroll animation.
                requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(position, false)
            }
            override fun onTabReselect(position: Int) {}
        })
        requireView().findViewById<ViewPager2>(R.id.viewPager)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                }

                override fun onPageSelected(position: Int) {
                    // Moves the tab indicator after a swipe; after a tab tap it sets the same
                    // position again.
                    requireView().findViewById<CommonTabLayout>(R.id.commonTabLayout).currentTab = position
                    Log.e("http","commonTabLayout.currentTab:$position")
                }
            })
    }


    private fun initViewPager() {
        val fragmentLists: MutableList<Fragment> = mutableListOf<Fragment>()
        fragmentLists.add(TrainMainFragment.newInstance())
        fragmentLists.add(ExaminationFragment.newInstance())
        // No offscreen page limit is set here, so the ViewPager2 default controls how the page not
        // in view is kept.
        requireView().findViewById<ViewPager2>(R.id.viewPager).setupFragments(
            this,
            fragmentLists,
            false
        )
    }


    override fun onResume() {
        super.onResume()
        // Called after super.onResume(): sets a transparent status bar with dark icons, pads
        // content below it, and follows the system dark mode.
        ImmersionBar.with(this, true)
            .statusBarColorTransform(R.color.transparent)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .autoDarkModeEnable(true)
            .init()
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
