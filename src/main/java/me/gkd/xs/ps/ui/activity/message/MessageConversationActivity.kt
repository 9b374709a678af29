/*
 * Shows a one-to-one message thread with the user whose id arrives in the launch intent, and lets
 * the user send typed text or a tapped quick-reply phrase. initView reads the intent and starts
 * the loads, then builds both adapters, then wires the listeners; each later step uses the
 * lateinit fields set by the one before. Loaded messages and dictionary entries come back through
 * the LiveData observers in observeData, which refill the shared messageList and quickList and
 * refresh the adapters. A successful send clears the input and reloads the thread. A
 * CountDownTimer also reloads the thread at a fixed interval until the activity is destroyed.
 */
package me.gkd.xs.ps.ui.activity.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputFilter
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LanguageUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.gyf.immersionbar.ImmersionBar
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.ByteLengthFilter
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.Bean
import me.gkd.xs.ps.data.model.bean.home.MessageBean
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.viewmodel.request.RequestMessageViewModel
import me.gkd.xs.ps.viewmodel.request.RequestOrderViewModel

class MessageConversationActivity : BaseActivity<BaseViewModel>() {
    private val messageViewModel : RequestMessageViewModel by viewModels()
    private val orderViewModel: RequestOrderViewModel by viewModels()
    private lateinit var inputMethodManager: InputMethodManager
    /**
     * Quick-reply phrases built from the dictionary response; the list is cleared and refilled on
     * each successful response.
     */
    private var quickList =  mutableListOf<Bean>()
    private lateinit var quickAdapter: CommonAdapter<Bean>
    /**
     * Backing list for the thread; the detail observer replaces it with the response list rather
     * than appending.
     */
    private var messageList = mutableListOf<MessageBean>()
    private lateinit var adapter: CommonAdapter<MessageBean>
    private lateinit var senderId: String
    private lateinit var countDownTimer: CountDownTimer
    companion object {
        /**
         * Both extras are read back by parseSenderId and parseOtherName, so the keys here must
         * match theirs.
         */
        fun start(context: Context, senderId: String,otherName:String) {
            val intent = Intent(context, MessageConversationActivity::class.java)
            intent.putExtra("SenderId", senderId)
            intent.putExtra("OtherName", otherName)
            context.startActivity(intent)
        }

        fun parseSenderId(intent: Intent): String {
            // A missing extra is null, and Kotlin's nullable toString turns it into the text
            // "null" instead of throwing.
            return intent.getStringExtra("SenderId").toString()
        }
        fun parseOtherName(intent: Intent): String {
            return intent.getStringExtra("OtherName").toString()
        }
    }
 private fun hideKeyboard() {
     // Clearing focus runs only when something holds focus; it fires the input's focus listener,
     // which takes its focus-lost branch.
     if (inputMethodManager.isActive&&currentFocus!=null) {
         if (currentFocus?.windowToken!=null){
             inputMethodManager.hideSoftInputFromWindow(
                 currentFocus?.windowToken,
                 InputMethodManager.HIDE_NOT_ALWAYS
             )
         }
         findViewById<EditText>(R.id.et_input_message).clearFocus()
     }
 }
 private fun setupRecyclerViews() {
     // Selected entries get the filled background and white text; unselected ones get the outlined
     // style and grey text.
     quickAdapter = object : CommonAdapter<Bean>(R.layout.item_bottom, quickList) {
         override fun bindItem(holder: BaseViewHolder, data: Bean, position: Int) {
             if (data.select) {
                 holder.setBackgroundResource(R.id.rl,R.drawable.corners18_f0c7c7)
                 holder.setTextColorRes(R.id.tv_name,R.color.white)
             } else {
                 holder.setBackgroundResource(R.id.rl,R.drawable.corner18_stroke_848484)
                 holder.setTextColorRes(R.id.tv_name,R.color.color_848484)
             }
             holder.setText(R.id.tv_name,data.name)
         }
     }
     val flexboxLayoutManager = FlexboxLayoutManager(this)//创建流式布局管理器对象
     // Flexbox constants 0, 1 and 0 give row direction, wrapping onto new lines and start
     // alignment, so phrases flow like tags.
     flexboxLayoutManager.setFlexDirection(0)
     flexboxLayoutManager.setFlexWrap(1)
     flexboxLayoutManager.setJustifyContent(0)
     findViewById<RecyclerView>(R.id.quick_message_recyclerview).layoutManager = flexboxLayoutManager
     findViewById<RecyclerView>(R.id.quick_message_recyclerview).adapter = quickAdapter
     adapter = object : CommonAdapter<MessageBean>(R.layout.item_message_conversation, messageList) {
         override fun bindItem(holder: BaseViewHolder, data: MessageBean, position: Int) {
             // A message counts as "mine" when its sender id equals the cached user's id; the `!!`
             // means a null cached user throws here.
             val mine = data.sendID ==  AppCache.user!!.userID
             val llOther = holder.getView<View>(R.id.ll_other)
             val llMine = holder.getView<View>(R.id.ll_mine)
             llOther.visibility = if (mine) View.GONE else View.VISIBLE
             llMine.visibility = if (mine) View.VISIBLE else View.GONE
             if (mine) {
                 // Each side shows its own avatar field: senderHeadImg for my bubbles,
                 // receiverHeadImg for the other party's.
                 GlideUtil.loadCircleAvatar(context,  data.senderHeadImg, holder.getView(R.id.iv_mine_head_photo))
                 holder.setText(R.id.tv_mine_message,data.message)
             } else {
                 GlideUtil.loadCircleAvatar(context,  data.receiverHeadImg, holder.getView(R.id.iv_other_head_photo))
                 holder.setText(R.id.tv_other_message,data.message)
             }
         }
     }
     findViewById<RecyclerView>(R.id.conversation_recyclerview).layoutManager = LinearLayoutManager(this)
     findViewById<RecyclerView>(R.id.conversation_recyclerview).adapter = adapter
 }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        // The order matters: setupListeners attaches click listeners to adapter and quickAdapter,
        // which only exist once setupRecyclerViews has run.
        initData()
        setupRecyclerViews()
        setupListeners()
    }

 private fun initData() {
     inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
      senderId = parseSenderId(intent)
     findViewById<TextView>(R.id.tv_toolbar_title).text=parseOtherName(intent)
     showLoading()
      messageViewModel.getStationMessageDetail(senderId)
     // The role id picks which dictionary key is requested for the quick-reply list: "40" when the
     // role is 1059, otherwise "36".
     orderViewModel.postGetDictionaryList(if (AppCache.user?.roleID==1059)"40" else "36")
     // The input's filters are replaced with a ByteLengthFilter given 3900; this caps what can be
     // typed before it is sent.
     findViewById<EditText>(R.id.et_input_message).setFilters(arrayOf<InputFilter>(ByteLengthFilter(
         3900)))
      // Reloads the thread every 180000 ms (3 minutes) for at most 86400000 ms (24 hours), which
      // is about 480 refreshes; onFinish does nothing, so refreshing simply stops after that.
      countDownTimer = object : CountDownTimer(86400000, 180000) {
         override fun onTick(millisUntilFinished: Long) {
             messageViewModel.getStationMessageDetail(senderId)
         }

         override fun onFinish() {
         }
     }
     countDownTimer.start()
 }

 override fun onDestroy() {
     // The guard avoids an UninitializedPropertyAccessException if the activity is destroyed
     // before initData assigned the timer.
     if (::countDownTimer.isInitialized) {
         countDownTimer.cancel()
     }
     super.onDestroy()
 }

 override fun getLayoutId(): Int = R.layout.activity_message_conversation

 override fun observeData() {
     messageViewModel.stationMessageDetailLiveData.observe(this) {
         dismissLoading()
         if (it.isSuccess) {
             // A successful but empty or null response keeps the list already on screen instead of
             // blanking it.
             if (!it.data.isNullOrEmpty()){
                 messageList = it.data!!
             }
             adapter.setList(messageList)
             adapter.notifyDataSetChanged()
             if (messageList.isNotEmpty()){
                 // Scrolls to the last index, for example position 9 when the thread has 10
                 // messages, so the newest message is visible.
                 findViewById<RecyclerView>(R.id.conversation_recyclerview).smoothScrollToPosition(messageList.size - 1)
             }
         }else{
             showToast(this, it.errorMsg)
         }
     }

     messageViewModel.sendSiteMessageLiveData.observe(this) {
         dismissLoading()
         if (it.isSuccess) {
            findViewById<EditText>(R.id.et_input_message).text.clear()
             // Reloading after a send is how the new message appears; nothing is added to
             // messageList locally.
             messageViewModel.getStationMessageDetail(senderId)
         }else{
             // The server's error text is appended to a fixed prompt that asks the user to check
             // the content is text.
             showToast(this, "请确认发送内容为文本，" + it.errorMsg)
         }
     }
     orderViewModel.dictionaryList.observe(this) {
         if (it.isSuccess) {
             it.data?.let { data ->
                 quickList.clear()
                 // The label follows the app language: any "zh" locale uses cDicValue, every other
                 // language uses cDicEnglishValue.
                 if (LanguageUtils.getAppContextLanguage().language.startsWith("zh")) {
                     data.forEach { item -> quickList.add(Bean(item.dicKey, item.cDicValue)) }
                 }else{
                     data.forEach { item -> quickList.add(Bean(item.dicKey, item.cDicEnglishValue)) }
                 }
                 quickAdapter.setList(quickList)
                 quickAdapter.notifyDataSetChanged()
             }
         }else{
             showToast(this, it.errorMsg)
         }
     }
 }

 private fun showKeyboard() {
     // The input is focused before showSoftInput because the method editor opens only for a
     // focused view.
     if (inputMethodManager.isActive) {
         findViewById<EditText>(R.id.et_input_message).requestFocus()
         inputMethodManager.showSoftInput(findViewById(R.id.et_input_message), 0)
     }
 }
 private fun setupListeners() {
     findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener {
         finish()
     }
     findViewById<TextView>(R.id.tv_quick_message).setOnClickListener {
         // Toggles the quick-reply panel. The label is read after the toggle, so it shows "收起"
         // while the panel is open and "快捷消息" while it is closed.
         findViewById<RecyclerView>(R.id.quick_message_recyclerview).visibility =
             if (findViewById<RecyclerView>(R.id.quick_message_recyclerview).visibility == View.GONE)
                 View.VISIBLE else View.GONE
         findViewById<TextView>(R.id.tv_quick_message).text =
             if (findViewById<RecyclerView>(R.id.quick_message_recyclerview).visibility == View.GONE)
                 "快捷消息" else "收起"
         // Opening the panel also dismisses the keyboard, so the two never take up the screen
         // together.
         if (findViewById<RecyclerView>(R.id.quick_message_recyclerview).visibility != View.GONE) {
             window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
             hideKeyboard()
         }
     }
     // 监听消息发送
     findViewById<TextView>(R.id.tv_send).setOnClickListener {
         // The trimmed text is checked, so whitespace-only input gets the toast and is not sent;
         // the send also uses the trimmed text.
         if (findViewById<EditText>(R.id.et_input_message).text.trim().isNotEmpty()) {
             showLoading()
             messageViewModel.sendSiteMessage(senderId, findViewById<EditText>(R.id.et_input_message).text.trim().toString())
         } else {
             showToast(this, "不能发送空白信息")
         }
     }
     // 只有通过键盘发消息才需要处理以下方法
     findViewById<EditText>(R.id.et_input_message).setOnEditorActionListener { _, actionId, _ ->
         if (actionId == EditorInfo.IME_ACTION_SEND) {
             if (findViewById<EditText>(R.id.et_input_message).text.trim().isNotEmpty()) {
                 showLoading()
                 messageViewModel.sendSiteMessage(senderId, findViewById<EditText>(R.id.et_input_message).text.trim().toString())
             } else {
                 showToast(this, "不能发送空白信息")
             }
             true
         } else {
             false
         }
     }
     findViewById<EditText>(R.id.et_input_message).onFocusChangeListener= View.OnFocusChangeListener { v, hasFocus ->
         if (hasFocus) {
             // Focusing the input closes the quick-reply panel and resets its label before the
             // keyboard is shown.
             findViewById<RecyclerView>(R.id.quick_message_recyclerview).visibility = View.GONE
             findViewById<TextView>(R.id.tv_quick_message).text = "快捷消息"
             window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
             showKeyboard()
         } else {
             window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
             hideKeyboard()
         }
     }
     // Tapping a message bubble closes the panel if it is open and dismisses the keyboard,
     // returning the screen to reading mode.
     adapter.setOnItemClickListener { adapter, view, position->
         if (findViewById<RecyclerView>(R.id.quick_message_recyclerview).visibility != View.GONE) {
             findViewById<RecyclerView>(R.id.quick_message_recyclerview).visibility = View.GONE
             findViewById<TextView>(R.id.tv_quick_message).text = "快捷消息"
         }
         window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
         hideKeyboard()
         findViewById<EditText>(R.id.et_input_message).clearFocus()
     }
     quickAdapter.setOnItemClickListener { adapter, _, position ->
         val bean = adapter.getItem(position) as Bean
         messageViewModel.sendSiteMessage(senderId, bean.name)
     }
 }

}
