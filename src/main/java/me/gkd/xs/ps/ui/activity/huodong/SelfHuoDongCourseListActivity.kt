/*
 * Shows the course page for one activity: the caller passes an event key in the intent, initView
 * builds a two-page ViewPager2 with a matching tab bar, shows the loading dialog and asks
 * RequestHuoDongViewModel to load data for that key. The observer registered in observeData fills
 * in the cover, title and listener count from the TgEventPlanBean, passes the cover to
 * SelfHuoDongClassListFragment, and copies the like state into companion fields. Listeners on both
 * the tabs and the pager keep them on the same index.
 */
package me.gkd.xs.ps.ui.activity.huodong

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupFragments
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.circle.TgEventPlanBean
import me.gkd.xs.ps.ui.fragment.huodong.selfHuoDong.SelfHuoDongClassCommentFragment
import me.gkd.xs.ps.ui.fragment.huodong.selfHuoDong.SelfHuoDongClassListFragment
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel

class SelfHuoDongCourseListActivity :
    BaseActivity<BaseViewModel>() {

    private val viewModel: RequestHuoDongViewModel by viewModels()
    /**
     * Read from the launching intent in initView, and left at 0 if the extra is missing.
     */
    private var eventKey = 0

    /**
     * Companion fields are shared across the whole process, so every instance and any other reader
     * sees the last value written.
     */
    companion object CourseListCompanion {
        /**
         * Set by start before launch, so it holds the key of the latest start call.
         */
        var savedEventKey = 0

        var savedLikeStatus = 0
        var savedLikeCount = 0

        /**
         * Puts the key under "eventKey", which getEventKey reads back, and also records it in
         * savedEventKey.
         */
        fun start(context: Context, eventKey: Int) {
            val intent = Intent(context, SelfHuoDongCourseListActivity::class.java).apply {
                putExtra("eventKey", eventKey)
            }
            savedEventKey = eventKey
            context.startActivity(intent)
        }

        /**
         * 从Intent中提取eventKey
         */
        fun getEventKey(intent: Intent): Int {
            return intent.getIntExtra("eventKey", 0)
        }
    }

    override fun getLayoutId(): Int {
    return R.layout.activity_self_huo_dong_course_list
    }

    /**
     * Fragment order must match the order of titles, because a tab index and a page index are used
     * as the same number.
     */
    private fun initViewPagerAndTabs() {
        val fragments = arrayListOf<androidx.fragment.app.Fragment>()
        fragments.add(SelfHuoDongClassListFragment())
        fragments.add(SelfHuoDongClassCommentFragment())
        findViewById<ViewPager2>(R.id.class_viewpage2).apply {
            offscreenPageLimit = 1
            setupFragments(this, this@SelfHuoDongCourseListActivity, fragments, false)
        }
        val titles = arrayListOf("目录", "评论")
        val tabEntities = arrayListOf<CustomTabEntity>()
        for (i in titles.indices) {
            // Copies the loop index into its own val for the anonymous tab entry to capture.
            val index = i
            tabEntities.add(object : CustomTabEntity {
                override fun getTabTitle(): String = titles[index]
                override fun getTabSelectedIcon(): Int = 0
                override fun getTabUnselectedIcon(): Int = 0
            })
        }
        findViewById<CommonTabLayout>(R.id.class_commontablayout).apply {
            setTabData(tabEntities)
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(value: Int) {
                    // Jumps to the page without animation; for example, tapping tab 1 shows the
                    // comment fragment.
                    this@SelfHuoDongCourseListActivity.findViewById<ViewPager2>(R.id.class_viewpage2).setCurrentItem(value, false)
                }

                override fun onTabReselect(value: Int) {}
            })
        }
        // This is the reverse link: swiping moves the tab indicator, so both controls agree
        // whichever one the user touches.
        findViewById<ViewPager2>(R.id.class_viewpage2).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                findViewById<CommonTabLayout>(R.id.class_commontablayout).currentTab = position
            }
        })
    }

    private fun initBackButton() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * 设置数据观察者
     */
    override fun observeData() {
        // Each result closes the loading dialog first, so the dialog goes away on failure as well
        // as on success.
        viewModel.eventPlanDetailLiveData.observe(this@SelfHuoDongCourseListActivity) {
            dismissLoading()
            if (it.isSuccess) {
                // A successful result must carry a TgEventPlanBean, or this cast throws
                // ClassCastException.
                val data = it.data as TgEventPlanBean

                val url = data.coverPath
                GlideUtil.loadWithDefault(
                    this@SelfHuoDongCourseListActivity,
                    url,
                    findViewById(R.id.iv_class_cover)
                )

                // 通过静态方法更新封面
                SelfHuoDongClassListFragment.setCoverImage(data.coverPath)

                findViewById<TextView>(R.id.tv_class_title_top).text = data.subject
                // Shows the count followed by the suffix; for example, a viewCount of 12 gives
                // "12人收听".
                findViewById<TextView>(R.id.tv_introduction).text = data.viewCount.toString() + "人收听"

                // 保存初始的点赞状态和点赞数量
                savedLikeStatus = data.isLike
                // Replaces any values stored by an earlier screen.
                savedLikeCount = data.likeCount
            } else showToast(this@SelfHuoDongCourseListActivity, it.errorMsg)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 从Intent中提取eventKey
        eventKey = getEventKey(intent)

        // 初始化ViewPager和TabLayout
        initViewPagerAndTabs()

        initPlaceholder()

        // 初始化返回按钮
        initBackButton()

        // 显示加载框并加载数据
        showLoading()
        // The key must be read before this call; a key of 0 from a missing extra is still sent.
        viewModel.loadEventAttachList(true, eventKey)
    }

    private fun initPlaceholder() {
    }

    override fun onResume() {
        super.onResume()
        // Bar settings are applied again on every resume, so they still hold after the user
        // returns from another screen.
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.white)
            hideBar(BarHide.FLAG_HIDE_BAR)
            removeSupportAllView()
            init()
        }
    }
}
