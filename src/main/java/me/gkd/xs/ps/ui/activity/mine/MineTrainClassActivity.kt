/*
 * Hosts three training pages in a ViewPager2 driven by a CommonTabLayout. initView styles the
 * status bar and then wires the tabs and the toolbar. setupTabs builds the fragments and one tab
 * entry per title, and tapping a tab moves the pager to the same index. The fragment list and the
 * title list must therefore stay the same length and in the same order. The toolbar's navigation
 * icon simply finishes the activity.
 */
package me.gkd.xs.ps.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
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
import me.gkd.xs.ps.ui.fragment.study.ExaminationFragment
import me.gkd.xs.ps.ui.fragment.study.MineTrainCertificateFragment
import me.gkd.xs.ps.ui.fragment.study.TrainMainFragment
import me.gkd.xs.ps.viewmodel.request.RequestTrainViewModel

class MineTrainClassActivity : BaseActivity<BaseViewModel>() {

    private val requestVM by viewModels<RequestTrainViewModel>()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MineTrainClassActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_mine_train_class

    override fun onResume() {
        super.onResume()
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).run {
            statusBarColor(R.color.white)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }
        setupTabs()
        setupToolbar()
    }

    private fun setupTabs() {
        val fragments = ArrayList<Fragment>().apply {
            add(TrainMainFragment.newInstance("1"))
            add(ExaminationFragment.newInstance("1"))
            add(MineTrainCertificateFragment())
        }
        findViewById<ViewPager2>(R.id.view_pager).apply {
            // Keeps one page on each side of the current one alive; with three pages, sitting on
            // the middle tab keeps both other pages attached.
            offscreenPageLimit = 1
            val titles = arrayListOf<String>("课程", "考试", "证书")

            setupFragments(this, this@MineTrainClassActivity, fragments, false)

            val commonTabs = ArrayList<CustomTabEntity>()
            // Builds one TabItem per title index, so tab i maps to pager page i; the three titles
            // give indices 0, 1 and 2.
            for (i in titles.indices) {
                commonTabs.add(TabItem(titles, i))
            }
            this@MineTrainClassActivity.findViewById<CommonTabLayout>(R.id.common_tab_layout).run {
                setTabData(commonTabs)
                setOnTabSelectListener(object : OnTabSelectListener {
                    override fun onTabSelect(position: Int) {
                        // Switches without smooth scrolling, so tapping tab 2 from tab 0 jumps
                        // straight to the last page instead of sliding across page 1.
                        this@MineTrainClassActivity.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(position, false)
                    }

                    override fun onTabReselect(position: Int) {
                    }
                })
            }
        }
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * A tab entry that reads its title from the shared list by index and reports no icon (0) for
     * either state; index must lie within the list.
     */
    private class TabItem(
        private val tabTitles: ArrayList<String>,
        private val index: Int
    ) : CustomTabEntity {
        override fun getTabTitle(): String = tabTitles[index]

        override fun getTabSelectedIcon(): Int = 0

        override fun getTabUnselectedIcon(): Int = 0
    }
}
