/*
 * Lists the user's consultation reservations, either as one filtered page or as five tabbed pages,
 * depending on the "position" extra. initView reads that extra into tabPosition and then calls
 * setupPages, setupToolbar and setupTabs. setupPages and setupTabs branch on the same value, so
 * their cases must agree in count and order, because a tab index is used directly as the pager
 * index. Both the toolbar's navigation icon and the system back button reopen MainActivity when
 * the "goMain" extra equals "goMain", and then finish this screen.
 */
package me.gkd.xs.ps.ui.activity.mine

import android.annotation.SuppressLint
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
import me.gkd.xs.ps.ui.activity.MainActivity
import me.gkd.xs.ps.ui.fragment.mineReservation.AllMyReservationFragment
import me.gkd.xs.ps.ui.fragment.mineReservation.ClosedReservationFragment
import me.gkd.xs.ps.ui.fragment.mineReservation.FinishedReservationFragment
import me.gkd.xs.ps.ui.fragment.mineReservation.UnfinishReservationFragment
import me.gkd.xs.ps.ui.fragment.mineReservation.WaitingReservationFragment

class MyConsultActivity : BaseActivity<BaseViewModel>() {
    /**
     * Overwritten in initView before it is read. Values 0 to 3 pick a single filtered list and 4
     * picks the five-tab view.
     */
    private var tabPosition: Int = 4
    override fun getLayoutId(): Int =
        R.layout.activity_my_consult

    @SuppressLint("SwitchIntDef")
    private fun setupTabs() {
        var tabTitles: Array<String> = arrayOf()
        // Positions 0 to 3 hide the tab strip and use a single title. Position 4 shows the strip
        // with five titles in the same order as the pages built by setupPages. Any other value
        // leaves tabTitles empty.
        when (tabPosition) {
            0 -> {
                findViewById<TextView>(R.id.tv_toolbar_title).text =
                    getString(R.string.in_waiting)

                findViewById<CommonTabLayout>(R.id.commonTabLayout).visibility = View.GONE
                tabTitles = arrayOf(
                    getString(R.string.in_waiting)
                )
            }
            1 -> {
                findViewById<TextView>(R.id.tv_toolbar_title).text =
                    getString(R.string.unfinish_order)
                tabTitles = arrayOf(
                    getString(R.string.all_order)
                )
                findViewById<CommonTabLayout>(R.id.commonTabLayout).visibility = View.GONE
            }
            2 -> {
                findViewById<TextView>(R.id.tv_toolbar_title).text =
                    getString(R.string.consulted)
                findViewById<CommonTabLayout>(R.id.commonTabLayout).visibility = View.GONE
                tabTitles = arrayOf(
                    getString(R.string.all_order)
                )
            }
            3 -> {
                findViewById<TextView>(R.id.tv_toolbar_title).text =
                    getString(R.string.closed_order)
                findViewById<CommonTabLayout>(R.id.commonTabLayout).visibility = View.GONE
                tabTitles = arrayOf(
                    getString(R.string.all_order)
                )
            }
            4 -> {
                findViewById<TextView>(R.id.tv_toolbar_title).text =
                    getString(R.string.my_order)
                findViewById<CommonTabLayout>(R.id.commonTabLayout).visibility = View.VISIBLE
                tabTitles = arrayOf(
                    getString(R.string.all_order),
                    getString(R.string.in_waiting),
                    getString(R.string.unfinish_order),
                    getString(R.string.consulted),
                    getString(R.string.closed_order)
                )
            }
        }

        val tabs = ArrayList<CustomTabEntity>()
        for (i in tabTitles.indices) {
            tabs.add(TabItem(tabTitles, i))
        }
        // Runs for every position, including 0 to 3 where the strip is hidden, so a hidden strip
        // still holds one entry.
        findViewById<CommonTabLayout>(R.id.commonTabLayout).run {
            setTabData(tabs)
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Jumps without animation; with position 4, tapping tab 3 shows
                    // FinishedReservationFragment, the fourth page added.
                    this@MyConsultActivity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(position, false)
                }

                override fun onTabReselect(position: Int) {
                }
            })
        }

        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is at least started and is removed when it is destroyed. It replaces the
        // default back behaviour with the same goMain check that the toolbar uses.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val intent = intent
                // getGoMain yields null when the extra is absent; null never equals "goMain", so
                // in that case the activity only finishes.
                val goMain = Navigator.getGoMain(intent)
                if (goMain == "goMain") {
                    MainActivity.Navigator.start(this@MyConsultActivity)
                }
                finish()
            }
        })
    }

    @SuppressLint("SwitchIntDef")
    private fun setupPages() {
        val fragments = mutableListOf<Fragment>()
        // Each case fills the fragment list and attaches it to the same ViewPager2; a position
        // outside 0 to 4 adds no pages at all.
        when (tabPosition) {
            0 -> {
                fragments.add(WaitingReservationFragment())
                findViewById<ViewPager2>(R.id.viewPager).apply {
                    offscreenPageLimit = 1
                    setupFragments(this, this@MyConsultActivity, fragments, false)
                }
            }
            1 -> {
                fragments.add(UnfinishReservationFragment())
                findViewById<ViewPager2>(R.id.viewPager).apply {
                    offscreenPageLimit = 1
                    setupFragments(this, this@MyConsultActivity, fragments, false)
                }
            }
            2 -> {
                fragments.add(FinishedReservationFragment())
                findViewById<ViewPager2>(R.id.viewPager).apply {
                    offscreenPageLimit = 1
                    setupFragments(this, this@MyConsultActivity, fragments, false)
                }
            }
            3 -> {
                fragments.add(ClosedReservationFragment())
                findViewById<ViewPager2>(R.id.viewPager).apply {
                    offscreenPageLimit = 1
                    setupFragments(this, this@MyConsultActivity, fragments, false)
                }
            }

            4 -> {
                fragments.add(AllMyReservationFragment())
                fragments.add(WaitingReservationFragment())
                fragments.add(UnfinishReservationFragment())
                fragments.add(FinishedReservationFragment())
                fragments.add(ClosedReservationFragment())

                findViewById<ViewPager2>(R.id.viewPager).apply {
                    // With five pages this is 4, so all pages other than the current one are kept
                    // around instead of being recreated as the user changes tabs.
                    offscreenPageLimit = fragments.size - 1
                    setupFragments(this, this@MyConsultActivity, fragments, false)
                }
            }
        }
    }

    /**
     * A tab entry that reads its title from the shared array by index and reports no icon (0) for
     * either state.
     */
    private class TabItem(
        private val titles: Array<String>,
        private val index: Int
    ) : CustomTabEntity {
        override fun getTabTitle(): String {
            return titles[index]
        }

        override fun getTabSelectedIcon(): Int {
            return 0
        }

        override fun getTabUnselectedIcon(): Int {
            return 0
        }
    }

    object Navigator {
        /**
         * context must be non-null, since it is dereferenced with !! when starting. The defaults
         * mean no return to MainActivity and the five-tab view.
         */
        fun start(context: Context?, goMain: String = "", position: Int = 4) {
            val intent = Intent(context, MyConsultActivity::class.java)
            intent.putExtra("goMain", goMain)
            intent.putExtra("position", position)
            context!!.startActivity(intent)
        }

        fun getGoMain(intent: Intent) = intent.getStringExtra("goMain")
    }

    /**
     * Applies the same rule as the back callback: reopen MainActivity only for the exact value
     * "goMain", then finish in every case.
     */
    fun setupToolbar() {
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener {
            val intent = intent
            val goMain = Navigator.getGoMain(intent)
            if (goMain == "goMain") {
                MainActivity.Navigator.start(this@MyConsultActivity)
            }
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).run {
            statusBarColor(R.color.white)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }
        // Falls back to 0, the waiting-only view, when the extra is missing, not to the field's
        // initial 4. This must run before setupPages and setupTabs, because both branch on
        // tabPosition.
        tabPosition = intent?.getIntExtra("position", 0)!!
        setupPages()
        setupToolbar()
        setupTabs()
    }
}
