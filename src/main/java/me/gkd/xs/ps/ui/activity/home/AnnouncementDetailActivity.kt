/*
 * Shows one announcement on two swipeable pages, the body and its attachments, with a tab bar kept
 * in step with the pager. The announcement arrives as a Parcelable extra written by
 * AnnouncementLauncher.start. extractData reads it back in initView before the pages that receive
 * it are built. Tab taps move the pager without animation, and page swipes move the selected tab,
 * so either control can drive the other.
 */
package me.gkd.xs.ps.ui.activity.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_announcement_detail_new.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupFragments
import me.gkd.xs.ps.data.model.bean.home.GetAnnouncementListResponse
import me.gkd.xs.ps.ui.fragment.message.AnnouncementAttachmentFragment
import me.gkd.xs.ps.ui.fragment.message.AnnouncementDetailFragment
import me.gkd.xs.ps.viewmodel.request.RequestHomeViewModel

class AnnouncementDetailActivity : BaseActivity<BaseViewModel>() {

    private val viewModel: RequestHomeViewModel by viewModels()
    private var fragmentList = ArrayList<Fragment>()
    private var announcementData = GetAnnouncementListResponse()

    override fun initView(savedInstanceState: Bundle?) {
        // Must run before setupPager, which passes this object to both fragments.
        announcementData = AnnouncementLauncher.extractData(intent)
        setupPager()
        setupTabs()
        setupPageListeners()
    }

    private fun setupTabs() {
        // Tab positions must match fragmentList order in setupPager: the first tab pairs with
        // AnnouncementDetailFragment and the second with AnnouncementAttachmentFragment.
        val tabNames = arrayListOf("公告", "附件")
        val tabEntities = ArrayList<CustomTabEntity>()
        for (i in tabNames.indices) {
            tabEntities.add(TabEntity(tabNames, i))
        }
        ctl_announcement_detail.setTabData(tabEntities)
        ctl_announcement_detail.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                vp_announcement_detail.setCurrentItem(position, false)
            }
            override fun onTabReselect(position: Int) {
            }
        })
    }

    private fun setupPager() {
        fragmentList = ArrayList()
        fragmentList.add(AnnouncementDetailFragment.newInstance(announcementData))
        fragmentList.add(AnnouncementAttachmentFragment.newInstance(announcementData))
        vp_announcement_detail.let {
            // With only two pages, a limit of 1 keeps the other page alive, so switching tabs does
            // not rebuild it.
            it.offscreenPageLimit = 1
            it.setupFragments(this, fragmentList, false)
        }
    }

    private fun setupPageListeners() {
        vp_announcement_detail.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                ctl_announcement_detail.setCurrentTab(position)
            }
        })
        tool_bar.setNavigationOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_announcement_detail_new

    /**
     * The white status bar is reapplied on every resume, not only once at creation.
     */
    override fun onResume() {
        super.onResume()
        val bar = ImmersionBar.with(this)
        bar.statusBarColor(R.color.white)
        bar.init()
    }

    /**
     * Each entry keeps the whole title list plus its own index. The tabs have no icons, so both
     * icon getters return 0.
     */
    private class TabEntity(private val tabTitles: ArrayList<String>, private val index: Int) :
        CustomTabEntity {

        override fun getTabSelectedIcon(): Int = 0

        override fun getTabUnselectedIcon(): Int = 0

        override fun getTabTitle(): String = tabTitles[index]
    }

    companion object AnnouncementLauncher {
        const val KEY = "key"
        const val ANNOUNCEMENT_DATA = "Data"

        fun start(context: Context, key: String, data: GetAnnouncementListResponse) {
            val intent = Intent(context, AnnouncementDetailActivity::class.java)
            intent.putExtra(KEY, key)//意图对象传数值
            // The Parcelable cast selects the Parcelable putExtra overload, which matches
            // getParcelableExtra in extractData.
            intent.putExtra(ANNOUNCEMENT_DATA, data as Parcelable)
            context.startActivity(intent)
        }

        fun extractData(intent: Intent): GetAnnouncementListResponse {
            // The !! throws NullPointerException when the activity was started without this extra,
            // so the screen must be opened through start.
            return intent.getParcelableExtra(ANNOUNCEMENT_DATA)!!
        }
    }
}
