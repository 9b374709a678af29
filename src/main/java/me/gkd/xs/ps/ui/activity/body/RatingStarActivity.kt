/*
 * Lets the user rate an appointment with three five-star rows, selectable impression tags and free
 * text, then submits the rating as a comment. initView runs initAdapters, initData and
 * bindListeners in that order. initData reads the appointment from the intent and requests
 * dictionary type "30". observeData turns that reply into tags and closes the screen once the
 * comment is accepted. Each star row's Boolean list and its score are shared between the row's
 * adapter and its click handler. The submit handler reads those scores, impressList and the text
 * box.
 */
package me.gkd.xs.ps.ui.activity.body

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.LanguageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import kotlinx.android.synthetic.main.activity_rating_star.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.Bean
import me.gkd.xs.ps.data.model.bean.GetDictionaryListResponse
import me.gkd.xs.ps.data.model.bean.body.SubmitCommentRequest
import me.gkd.xs.ps.data.model.bean.mine.GetMyAppointListResponse
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.viewmodel.request.RequestMineViewModel
import me.gkd.xs.ps.viewmodel.request.RequestOrderViewModel

/**
 * Description: <预约评价><br>
 */
class RatingStarActivity : BaseActivity<BaseViewModel>() {

    /**
     * mineViewModel sends the finished comment and orderViewModel loads the tag dictionary; each
     * exposes a LiveData that observeData watches.
     */
    private val mineViewModel: RequestMineViewModel by viewModels()
    private val orderViewModel: RequestOrderViewModel by viewModels()

    /**
     * Assigned in initData; showKeyboard and hideKeyboard use it, so it must be set before any
     * focus change on et_rating.
     */
    private lateinit var inputMethodManager: InputMethodManager // 输入管理 弹键盘时使用
    private lateinit var adapter: CommonAdapter<Bean> // 印象标签
    private lateinit var zydAdapter: CommonAdapter<Boolean> // 专业度
    private lateinit var qhdAdapter: CommonAdapter<Boolean> // 亲和度
    private lateinit var bzdAdapter: CommonAdapter<Boolean>
    private var impressList: MutableList<Bean> = ArrayList() // 印象label 标签列表
    /**
     * Entry i is true when star i+1 of the row is lit. The first three start true, which matches
     * the default score of 3 below.
     */
    private var zydList = mutableListOf(true, true, true, false, false) //专业度
    private var qhdList = mutableListOf(true, true, true, false, false) //亲和度
    private var bzdList = mutableListOf(true, true, true, false, false)
    /**
     * Each score is always the count of leading true entries in its list, because the row's click
     * handler rewrites both together.
     */
    private var zydScore: Int = 3 //专业度 星级评分
    private var qhdScore: Int = 3 //亲和度 星级评分
    private var bzdScore: Int = 3 //星级评分
    private var dictionaryList: ArrayList<GetDictionaryListResponse> = ArrayList()

    companion object {
        // Stores the appointment under "AppointInfo", the same key parseAppointInfo reads.
        fun start(context: Context, appointInfo: GetMyAppointListResponse) {
            val intent = Intent(context, RatingStarActivity::class.java)
            intent.putExtra("AppointInfo", appointInfo)
            context.startActivity(intent)
        }

        fun parseAppointInfo(intent: Intent): GetMyAppointListResponse {
            // The cast to a non-null type throws if the extra is missing or is a different
            // Parcelable.
            return intent.getParcelableExtra<Parcelable>("AppointInfo") as GetMyAppointListResponse
        }
    }

    /**
     * Set in initData and read by the submit handler for the appointment and consult IDs.
     */
    private lateinit var data: GetMyAppointListResponse

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard() {
        // Hides only when the input service is active and a view has focus, then drops focus from
        // et_rating.
        if (inputMethodManager.isActive && currentFocus != null) {
            if (currentFocus?.windowToken != null) {
                inputMethodManager.hideSoftInputFromWindow(
                    currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
            et_rating.clearFocus()
        }
    }

    /**
     * 初始化适配器
     */
    private fun initAdapters() {
        zydAdapter = object : CommonAdapter<Boolean>(R.layout.item_star_rating, zydList) {
            override fun bindItem(holder: BaseViewHolder, data: Boolean, position: Int) {
                holder.getView<ImageView>(R.id.iv_star).setImageResource(if (data) R.mipmap.icon_star_selectt else R.mipmap.icon_star_default)
            }
        }
        // Five columns keep all five stars of a row on a single line.
        star_recyclerview_zyd.layoutManager = GridLayoutManager(this, 5)
        star_recyclerview_zyd.adapter = zydAdapter

        qhdAdapter = object : CommonAdapter<Boolean>(R.layout.item_star_rating, qhdList) {
            override fun bindItem(holder: BaseViewHolder, data: Boolean, position: Int) {
                holder.getView<ImageView>(R.id.iv_star).setImageResource(if (data) R.mipmap.icon_star_selectt else R.mipmap.icon_star_default)
            }
        }
        star_recyclerview_qhd.layoutManager = GridLayoutManager(this, 5)
        star_recyclerview_qhd.adapter = qhdAdapter

        bzdAdapter = object : CommonAdapter<Boolean>(R.layout.item_star_rating, bzdList) {
            override fun bindItem(holder: BaseViewHolder, data: Boolean, position: Int) {
                holder.getView<ImageView>(R.id.iv_star).setImageResource(if (data) R.mipmap.icon_star_selectt else R.mipmap.icon_star_default)
            }
        }
        star_recyclerview_bzd.layoutManager = GridLayoutManager(this, 5)
        star_recyclerview_bzd.adapter = bzdAdapter

        // Starts from a copy of impressList, which is still empty here; the tags reach the adapter
        // later through setList in observeData.
        adapter = object : CommonAdapter<Bean>(R.layout.item_bottom, impressList.toMutableList()) {
            override fun bindItem(holder: BaseViewHolder, data: Bean, position: Int) {
                if (data.select) {
                    holder.setBackgroundResource(R.id.rl, R.drawable.corners18_f0c7c7)
                    holder.setTextColorRes(R.id.tv_name, R.color.white)
                } else {
                    holder.setBackgroundResource(R.id.rl, R.drawable.corners18_stroke_c4c4c4)
                    holder.setTextColorRes(R.id.tv_name, R.color.color_848484)
                }
                holder.setText(R.id.tv_name, data.name)
            }
        }
        val manager = FlexboxLayoutManager(this)
        // These are the flexbox values for row direction, wrapping and start justification, so the
        // tags flow left to right and wrap onto new lines.
        manager.setFlexDirection(0)
        manager.setFlexWrap(1)
        manager.setJustifyContent(0)
        impress_recyclerview.layoutManager = manager
        impress_recyclerview.adapter = adapter
    }

    private fun initData() {
        // Fetched before anything can trigger the keyboard helpers.
        inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        data = parseAppointInfo(intent)
        // The loading indicator stays up until the dictionary observer calls dismissLoading, on
        // success or on failure.
        showLoading()
        orderViewModel.postGetDictionaryList("30")
    }

    /**
     * 弹出键盘
     */
    private fun showKeyboard() {
        if (inputMethodManager.isActive) {
            // Focus is requested before showSoftInput so the keyboard attaches to et_rating.
            et_rating.requestFocus()
            inputMethodManager.showSoftInput(et_rating, 0)
        }
    }

    private fun bindListeners() {
        tool_bar.setNavigationOnClickListener {
            this@RatingStarActivity.finish()
        }
        zydAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Lights every star up to the tapped one. Tapping position 2 sets indices 0 to 2
                // to true and 3 to 4 to false, giving a score of 3. The lowest reachable score is
                // 1.
                for (i in zydList.indices) {
                    zydList[i] = i <= position
                }
                zydScore = position + 1
                zydAdapter.notifyDataSetChanged()
            }
        })
        bzdAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                for (i in bzdList.indices) {
                    bzdList[i] = i <= position
                }
                bzdScore = position + 1
                bzdAdapter.notifyDataSetChanged()
            }
        })
        qhdAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                for (i in qhdList.indices) {
                    qhdList[i] = i <= position
                }
                qhdScore = position + 1
                qhdAdapter.notifyDataSetChanged()
            }
        })

        tv_submit.setOnClickListener {
            //评价
            var impressStrings = ""
            // Joins the keys of the selected tags in list order, with no trailing comma. If keys 5
            // and 9 are selected the result is "5,9"; if none are selected it stays empty.
            for (impress in impressList) {
                if (impress.select) {
                    impressStrings = if (impressStrings.isEmpty()) {
                        impress.key.toString()
                    } else {
                        impressStrings + "," + impress.key
                    }
                }
            }
            // 评价 请求参数
            mineViewModel.submitComment(SubmitCommentRequest(data.appointmentID, // 预约编号
                    AppCache.instance.user!!.userID, // 用户ID
                    data.consultID,
                    zydScore, // 专业度评分
                    qhdScore, // 亲和度评分
                    bzdScore,
                    0,
                    0,
                    impressStrings, // 印象标签
                    et_rating.text.toString().trim()//评价内容
            ))
        }
        et_rating.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Shows the current length out of 300. A null sequence would print "null/300", and
                // this only displays the count without enforcing the limit.
                tv_text_num.text = "${p0?.length}/300"

            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
        et_rating.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                // Both branches set pan mode, so the window shifts instead of resizing while the
                // keyboard shows.
                if (hasFocus) {
                    //获得焦点的时候开启软键盘
                    window.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    )
                    showKeyboard()
                } else {
                    window.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    )
                    //失去焦点隐藏软键盘
                    hideKeyboard()
                }
            }
        }
        star_zyd.setOnRatingBarChangeListener { ratingBar, rating, b ->
            if (rating < 1) {
                // Keeps each RatingBar at one star or more. The scores that are submitted come
                // from the star lists, not from these bars.
                star_zyd.rating = 1f
            }
        }
        star_qhd.setOnRatingBarChangeListener { ratingBar, rating, b ->
            if (rating < 1) {
                star_qhd.rating = 1f
            }
        }
        star_bzd.setOnRatingBarChangeListener { ratingBar, rating, b ->
            if (rating < 1) {
                star_bzd.rating = 1f
            }
        }
        //印象标签
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The toggle changes the Bean in impressList, which is the list the submit handler
                // scans. Here adapter is the callback's parameter, the adapter that was clicked.
                impressList[position].select = !impressList[position].select
                adapter.notifyDataSetChanged()
            }
        })


    }

    override fun observeData() {
        orderViewModel.dictionaryList.observe(this) { b ->
            dismissLoading()
            when (b.isSuccess) {
                // On success, each dictionary item becomes a Bean keyed by dicKey. Beans are
                // appended, not replaced, so a second delivery would duplicate the tags.
                true -> if (b.data != null) {
                    val locale = LanguageUtils.getAppContextLanguage()
                    val language = locale.language
                    // Any locale whose language code starts with "zh" uses the Chinese label; all
                    // other locales use the English one.
                    val isChinese = language.startsWith("zh")
                    dictionaryList = b.data!!
                    for (item in dictionaryList) {
                        val valuesBean = Bean(item.dicKey, if (isChinese) item.cDicValue else item.cDicEnglishValue)
                        impressList.add(valuesBean)
                    }
                    adapter.setList(impressList)
                    adapter.notifyDataSetChanged()
                }
                // A failed load only shows a toast, leaving the tag list empty.
                false -> showToast(this, b.errorMsg)
            }
        }
        //提交评论
        mineViewModel.commentResult.observe(this) { b ->
            when (b.isSuccess) {
                // The screen closes only after the server accepts the comment; a failure keeps the
                // user's input on screen.
                true -> {
                    showToast(this, "评价成功")
                    finish()
                }
                false -> showToast(this, b.errorMsg)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_rating_star

    override fun initView(savedInstanceState: Bundle?) {
        // The order matters: adapters must exist before listeners attach to them, and
        // inputMethodManager must be set before the focus listener can fire.
        initAdapters() // 适配器
        initData() // 初始化预加载数据
        bindListeners()//设置监听
    }

}
