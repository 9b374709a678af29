/*
 * Hosts a recommend page and a circle page in a ViewPager2, with a CommonTabLayout that stays in
 * step with it both ways. Tapping a tab moves the pager, and swiping the pager moves the selected
 * tab. initView builds the pager first and then the tabs. Both steps find their views through
 * requireView(), so they can only run once the fragment's view exists. onResume applies the status
 * bar styling again each time the fragment comes back to the front.
 */
package me.gkd.xs.ps.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import me.gkd.xs.ps.ui.fragment.circle.CircleCircleFragment
import me.gkd.xs.ps.ui.fragment.circle.CircleRecommendFragment

class CircleFragment : BaseFragment<BaseViewModel>(){

    /**
     * Tied to the main looper, so anything posted through it runs on the UI thread.
     */
    private val handler:Handler = Handler(Looper.getMainLooper())




    override fun getLayoutId(): Int {
        return R.layout.fragment_circle
    }

    /**
     * The pager is set up before its page-change callback is registered in initTabs.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initViewPager()
        initTabs()
    }

    private fun initTabs(){
        val data: ArrayList<CustomTabEntity> = ArrayList()
        // 本地记录tab标题
        val titles = arrayListOf<String>(getString(R.string.recommend), getString(R.string.circle))
        requireView().findViewById<CommonTabLayout>(R.id.commonTabLayout).visibility = View.VISIBLE
        for (i in titles.indices) {
            // Each entry holds the shared title list and its own index, and it reads its title
            // from them when asked.
            data.add(CircleTabEntry(titles, i))
        }
        requireView().findViewById<CommonTabLayout>(R.id.commonTabLayout).setTabData(data)
        requireView().findViewById<CommonTabLayout>(R.id.commonTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Passing false jumps straight to the page without a smooth-scroll animation.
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
                    // Runs after a swipe and also after a tab tap; in the tap case it just sets
                    // the tab already selected.
                    requireView().findViewById<CommonTabLayout>(R.id.commonTabLayout).currentTab = position
                    Log.e("http","commonTabLayout.currentTab:$position")
                }
            })
    }


    private fun initViewPager() {
        val fragmentLists: MutableList<Fragment> = mutableListOf<Fragment>()
        fragmentLists.add(CircleRecommendFragment())
        fragmentLists.add(CircleCircleFragment())
        // With two pages this gives 2 - 1 = 1, so the page not in view stays created next to the
        // visible one.
        requireView().findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = fragmentLists.size - 1
        requireView().findViewById<ViewPager2>(R.id.viewPager).setupFragments(
            this,
            fragmentLists,
            false
        )
    }

    override fun onResume() {
        Log.e("http","CircleFragment onResume")
        // Makes the status bar transparent with dark icons, pads content below it, and follows the
        // system dark mode. This runs before super.onResume().
        ImmersionBar.with(this, true)
            .statusBarColorTransform(R.color.transparent)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .autoDarkModeEnable(true)
            .init()
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
