/*
 * Shows three activity sections in a ViewPager2 driven by a CommonTabLayout: offline activities,
 * personal plans and activity communication. initView builds the pager before the tabs. Each tab's
 * position is passed straight to setCurrentItem, so the title array and the fragment list must
 * keep the same order. Both system back and the iv_back button simply finish the screen.
 */
package me.gkd.xs.ps.ui.activity.huodong

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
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
import me.gkd.xs.ps.ui.fragment.huodong.OfflineActivitiesFragment
import me.gkd.xs.ps.ui.fragment.huodong.PersonalPlanFragment
import me.gkd.xs.ps.ui.fragment.huodong.activityCommunication.ActivityCommunicationFragment

class HuoDongMainActivity : BaseActivity<BaseViewModel>() {

    private fun initTabs() {
        // This order must match the fragment list in initViewPager, index for index.
        val titles = arrayOf(
            getString(R.string.offline_activities),
            getString(R.string.self_help_type),
            getString(R.string.activity_communication)
        )
        val tabEntities = ArrayList<CustomTabEntity>()
        // One entry per title, each sharing the same array and holding only its own index.
        for (index in titles.indices) {
            tabEntities.add(TabTitleEntity(titles, index))
        }
        findViewById<CommonTabLayout>(R.id.commonTabLayout).setTabData(tabEntities)
        findViewById<CommonTabLayout>(R.id.commonTabLayout).setOnTabSelectListener(object :
            OnTabSelectListener {
            // Jumps without a smooth scroll, so tapping a distant tab does not page through the
            // tabs in between.
            override fun onTabSelect(position: Int) {
                findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(position, false)
            }

            override fun onTabReselect(position: Int) {}
        })
        // Registered with this activity as lifecycle owner and always enabled, so system back
        // always finishes the screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    private fun initViewPager() {
        // The order of this list decides which tab position shows which page.
        val list = ArrayList<Fragment>()
        list.add(OfflineActivitiesFragment())
        list.add(PersonalPlanFragment())
        list.add(ActivityCommunicationFragment())
        // 预加载一个fragment
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 1
        findViewById<ViewPager2>(R.id.viewPager).setupFragments(this, list, false)
    }

    private fun initBackListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarColor(R.color.white).init()

        initViewPager()
        initTabs()
        initBackListener()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_huo_dong_main
    }

    /**
     * Reads its own title out of the shared array by index on every getTabTitle call; both icon
     * getters return 0.
     */
    class TabTitleEntity : CustomTabEntity {
        private val tabTitles: Array<String>
        private val index: Int

        override fun getTabTitle(): String {
            return tabTitles[index]
        }

        override fun getTabSelectedIcon(): Int {
            return 0
        }

        override fun getTabUnselectedIcon(): Int {
            return 0
        }

        constructor(tabTitles: Array<String>, index: Int) {
            this.tabTitles = tabTitles
            this.index = index
        }
    }

    companion object {
        /**
         * Launch helper that needs only a Context; no extras are passed.
         */
        fun start(context: Context) {
            val intent = Intent(context, HuoDongMainActivity::class.java)
            context.startActivity(intent)
        }
    }
}
