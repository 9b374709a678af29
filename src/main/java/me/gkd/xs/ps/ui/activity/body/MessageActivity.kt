/*
 * Message center with two tabs, notices and station messages, each backed by a fragment in a
 * ViewPager2. Tab index i maps to fragments[i], titles[i] and images[i]. The tab bar and the pager
 * each push their selection to the other, so swiping and tapping stay in sync. titles is filled in
 * initView before initViewPager runs, and the tab count comes from titles.
 */
package me.gkd.xs.ps.ui.activity.body

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_message.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupFragments
import me.gkd.xs.ps.app.ext.setupToolbar
import me.gkd.xs.ps.ui.fragment.message.MessageFragment
import me.gkd.xs.ps.ui.fragment.message.StationMessageFragment

class MessageActivity : BaseActivity<BaseViewModel>() {

    companion object{
        fun start(context: Context) = context.startActivity(Intent(context, MessageActivity::class.java))
    }

    override fun getLayoutId() = R.layout.activity_message

    //标签标题与图标
    var titles = arrayListOf<String>()
    /**
     * Three icons are listed, but only the indices below titles.size, here 0 and 1, are read when
     * building tabs.
     */
    val images = arrayListOf(
        R.mipmap.icon_news_notice,
        R.mipmap.icon_news_activity,
        R.mipmap.icon_news_attention,
    )
    val unSelectImages = arrayListOf(
        R.mipmap.icon_news_notice,
        R.mipmap.icon_news_activity,
        R.mipmap.icon_news_attention,
    )
    private val fragments = ArrayList<Fragment>()

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true).fitsSystemWindows(true).init()
        // Set here rather than at declaration because getString needs the activity's resources. It
        // must also happen before initViewPager, whose tab loop runs over titles.indices.
        titles = arrayListOf(getString(R.string.notice),getString(R.string.station_message))
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setupToolbar(getString(R.string.news)) {
            finish()
        }
        toolbar.background = resources.getDrawable(R.color.white)
        initViewPager()
    }



    private fun initViewPager() {
        // Add order sets page order: MessageFragment is page 0 under the notice title, and
        // StationMessageFragment is page 1 under the station-message title.
        fragments.add(MessageFragment())
        fragments.add(StationMessageFragment())
        viewPager.setupFragments(this, fragments, false)
        val list = arrayListOf<CustomTabEntity>()
        for (value in titles.indices) {
            list.add(object : CustomTabEntity {
                override fun getTabSelectedIcon(): Int { return images[value] }
                override fun getTabTitle(): String { return titles[value] }
                override fun getTabUnselectedIcon(): Int { return unSelectImages[value] }
            })
        }
        ct.setTabData(list)
        ct.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {}
            // false skips the scroll animation and jumps straight to the page.
            override fun onTabSelect(position: Int) { viewPager.setCurrentItem(position, false) }
        })
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps the tab bar highlighting the page reached by swiping.
                ct.currentTab = position
            }
        })
    }

}
