/*
 * Shows the user's test lists as fragment pages in a ViewPager2 under a CommonTabLayout, in one of
 * three modes chosen by the int extra "position". Mode 0 shows only UnFinishedFragment, mode 1
 * shows only FinishedFragment, and mode 2 shows both with visible tabs. initView and onNewIntent
 * each store the mode in tabType, then call setAdapter to build the pages and initTabLayout to set
 * the title, tab visibility and tab data, so both methods read the same tabType. Tab selection
 * drives the pager, and the toolbar navigation icon and the back key both finish the activity. Any
 * other position value builds no pages and no tabs.
 */
package me.gkd.xs.ps.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.flyco.tablayout.CommonTabLayout
import com.gyf.immersionbar.ImmersionBar
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupFragments
import me.gkd.xs.ps.ui.fragment.mineTest.FinishedFragment
import me.gkd.xs.ps.ui.fragment.mineTest.UnFinishedFragment

/**
 * 我的测评界面
 */
class MyTestActivity : BaseActivity<BaseViewModel>() {
    /**
     * The starting value 2 is replaced in initView before setAdapter or initTabLayout reads it.
     */
    private var tabType = 2
    private fun initTabLayout() {
        Log.e("wan", "initTabLayout:num=$tabType")
        val tabTitles = ArrayList<String>()
        // Titles are added in the same order as the pages in setAdapter (daiceshi before
        // finished), so in mode 2 tab 0 is UnFinishedFragment and tab 1 is FinishedFragment.
        when (tabType) {
            0 -> {
                findViewById<TextView>(R.id.tv_tool_bar_title).text = getString(R.string.daiceshi)
                // In the single-page modes the tab strip is hidden, though its one-item tab data
                // is still set below.
                findViewById<CommonTabLayout>(R.id.commonTabLayout).visibility = View.GONE
                tabTitles.addAll(arrayListOf(getString(R.string.daiceshi)))
            }
            1 -> {
                findViewById<TextView>(R.id.tv_tool_bar_title).text = getString(R.string.finished)
                findViewById<CommonTabLayout>(R.id.commonTabLayout).visibility = View.GONE
                tabTitles.addAll(arrayListOf(getString(R.string.finished)))
            }
            2 -> {
                findViewById<TextView>(R.id.tv_tool_bar_title).text =
                    getString(R.string.my_tested)
                findViewById<CommonTabLayout>(R.id.commonTabLayout).visibility = View.VISIBLE
                tabTitles.addAll(arrayListOf(getString(R.string.daiceshi), getString(R.string.finished)))
            }
        }
        val list = ArrayList<com.flyco.tablayout.listener.CustomTabEntity>()
        // Each TabItem keeps the shared list and its own index, so tab i shows tabTitles[i].
        for (i in tabTitles.indices) {
            list.add(TabItem(tabTitles, i))
        }
        findViewById<CommonTabLayout>(R.id.commonTabLayout).setTabData(list)
        //TabLayout切换Item监听
        findViewById<CommonTabLayout>(R.id.commonTabLayout).setOnTabSelectListener(object :
            com.flyco.tablayout.listener.OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            override fun onTabSelect(position: Int) {
                // Jumps straight to the page without a scroll animation. The position matches the
                // page index because titles and fragments are built in the same order.
                findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(position, false)
            }
        })


        // The callback is tied to this activity's lifecycle and enabled from the start, so a back
        // press closes the activity instead of taking the default handling.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })

    }

    /**
     * Reads its title by index from the shared list; getTabSelectedIcon() and getTabUnselectedIcon() always return 0.
     */
    class TabItem(private var tabTitles: ArrayList<String>, private var index: Int) :
        com.flyco.tablayout.listener.CustomTabEntity {
        override fun getTabSelectedIcon(): Int {
            return 0
        }

        override fun getTabTitle(): String {
            return tabTitles[index]
        }

        override fun getTabUnselectedIcon(): Int {
            return 0
        }
    }

    private fun setAdapter() {
        Log.e("wan", "setAdapter:num=$tabType")
        val fragments = ArrayList<Fragment>()
        // Each mode builds a fresh list of new fragment instances before handing it to
        // setupFragments.
        when (tabType) {
            0 -> {
                fragments.add(UnFinishedFragment())
                findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 1
                findViewById<ViewPager2>(R.id.viewPager).setupFragments(
                    this,
                    fragments,
                    false
                )
            }
            1 -> {
                fragments.add(FinishedFragment())
                findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 1
                findViewById<ViewPager2>(R.id.viewPager).setupFragments(
                    this, fragments, false
                )
            }
            2 -> {
                fragments.add(UnFinishedFragment())
                fragments.add(FinishedFragment())
                // Keeps all but the current page loaded. With two pages this is 1, the same limit
                // the single-page modes use.
                findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit =
                    fragments.size - 1
                findViewById<ViewPager2>(R.id.viewPager).setupFragments(
                    this, fragments, false
                )
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_my_test

    object Launcher {
        fun start(context: Context, position: Int) {
            val intent = Intent(context, MyTestActivity::class.java)
            Log.e("wan", "position：$position")
            intent.putExtra("position", position)
            context.startActivity(intent)
        }

        /**
         * Returns 0 when the extra is missing, so an intent without it opens the unfinished-only
         * mode, not the default 2 of tabType.
         */
        fun getPosition(intent: Intent): Int {
            return intent.getIntExtra("position", 0)
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.statusBarDarkFont(true)
        immersionBar.fitsSystemWindows(true)
        immersionBar.init()
        val intent = intent
        // tabType must be set first, since setAdapter and initTabLayout both branch on it, and
        // pages are built before tabs.
        tabType = Launcher.getPosition(intent)
        setAdapter()
        initTabLayout()
        setupToolbar()
    }

    fun setupToolbar() {
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * A new intent to a running instance becomes its intent, and rebuilds both pages and tabs for
     * the new position.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // The !! throws if the delivered intent is null. A missing extra gives 0, as in
        // Launcher.getPosition.
        tabType = intent?.getIntExtra("position", 0)!!
        Log.e("wan", "onNewIntent:num=$tabType")
        Log.e("wan", "getIntExtra:num=${intent?.getIntExtra("position", 0)!!}")
        setAdapter()
        initTabLayout()
    }
}
