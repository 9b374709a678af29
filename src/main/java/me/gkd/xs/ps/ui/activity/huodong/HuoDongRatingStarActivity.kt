/*
 * Lets the user score an event and post a written review with that score. start passes the event
 * key as a string extra, which getEventKey reads back. The score lives in rating and starts at 3,
 * matching the three lit stars in the five-column star grid. Either tapping a star or moving the
 * RatingBar can overwrite it, and the last change wins. Posting needs non-blank text, shows
 * loading and sends the key, text and rating; the observer hides loading and finishes on success
 * or shows the error message.
 */
package me.gkd.xs.ps.ui.activity.huodong

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel

/**
 * 活动评分
 */
class HuoDongRatingStarActivity : BaseActivity<BaseViewModel>() {

    private val viewModel: RequestHuoDongViewModel by viewModels()
    private lateinit var adapter: CommonAdapter<Boolean>
    /**
     * One flag per star, where true means lit; this is the list given to the adapter, and the
     * click handler edits it in place before notifying.
     */
    private var stars: ArrayList<Boolean> = arrayListOf(true, true, true, false, false)
    /**
     * Counts stars from 1, so the default of 3 matches the three true flags above.
     */
    private var rating: Int = 3

    companion object {
        fun start(context: Context, eventKey: String) {
            val intent = Intent(context, HuoDongRatingStarActivity::class.java)
            intent.putExtra("eventKey", eventKey)
            context.startActivity(intent)
        }

        /**
         * The !! throws if the extra is absent, so the activity must be started with "eventKey"
         * set, as start does.
         */
        fun getEventKey(data: Intent): String = data.getStringExtra("eventKey")!!
    }

    override fun getLayoutId(): Int = R.layout.activity_huo_dong_rating_star

    // 初始化星级列表
    private fun initStarList() {
        adapter = object : CommonAdapter<Boolean>(R.layout.item_star_rating, stars) {
            override fun bindItem(holder: BaseViewHolder, data: Boolean, position: Int) {
                holder.getView<ImageView>(R.id.iv_star)
                    .setImageResource(if (data) R.mipmap.icon_star_selectt else R.mipmap.icon_star_default)
            }
        }
        findViewById<RecyclerView>(R.id.star_recyclerview_zyd).layoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.star_recyclerview_zyd).adapter = adapter
    }

    // 初始化事件监听
    private fun setListeners() {
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener { finish() }
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Lights every star up to and including the tapped one, e.g. tapping position 3
                // gives true, true, true, true, false and rating 4.
                stars.forEachIndexed { index, _ ->
                    stars[index] = index <= position
                }
                rating = position + 1
                adapter.notifyDataSetChanged()
            }
        })
        findViewById<RatingBar>(R.id.ratingBar).onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { _, value, b ->
                if (b) {
                    // Doubles the bar value and drops any fraction, e.g. 2.5 gives 5 and 4.0 gives
                    // 8.
                    val temp = value.times(2).toInt()
                    rating = temp
                }
            }
        findViewById<TextView>(R.id.tv_post_comment).setOnClickListener {
            // Trimming makes text that is only whitespace count as empty, so it is rejected.
            val editString = findViewById<EditText>(R.id.et_comment).text.toString().trim()
            if (editString.isEmpty()) {
                showToast(this, "评价内容不能为空")
                return@setOnClickListener
            }
            showLoading()
            // The text is read and trimmed again here, so it is the same value that passed the
            // empty check.
            viewModel.postAddEventContent(
                getEventKey(intent).toInt(),
                findViewById<EditText>(R.id.et_comment).text.toString().trim(),
                rating
            )
        }
    }

    override fun observeData() {
        // 发表评论
        viewModel.addEventContentLiveData.observe(this, {
            dismissLoading()
            if (it.isSuccess) {
                showToast(this, "评论成功")
                finish()
            } else {
                showToast(this, it.errorMsg)
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        initStarList()
        setListeners()
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the white status bar each time the activity resumes.
        ImmersionBar.with(this).statusBarColor(R.color.white).init()
    }
}
