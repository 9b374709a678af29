/*
 * Bottom popup that lists existing comments and offers a text field for sending a new one.
 * onCreate attaches the adapter to the list view, fills it with the comments given to the
 * constructor and wires the send button. The entered text reaches the caller only through
 * OnCommentSendListener.
 */
package me.gkd.xs.ps.app.weiget.dialog

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.shape.view.ShapeEditText
import com.hjq.shape.view.ShapeTextView
import com.lxj.xpopup.core.BottomPopupView
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.lunar.ClickGuard.isFastClick
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.data.model.bean.circle.CommentBean
import me.gkd.xs.ps.ui.adapter.circle.CircleDetailCommentListAdapter

class CustomCommentPopup(
    context: Context,
    list: MutableList<CommentBean>
) :

    BottomPopupView(context) {

    /**
     * Starts empty; the comments are loaded with setList in onCreate once the adapter is attached
     * to the list view.
     */
    private val adapter by lazy { CircleDetailCommentListAdapter(mutableListOf()) }

    private var comments: MutableList<CommentBean>
    private var listener: OnCommentSendListener? = null

    init {
        this.comments = list
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rv_bottom).run {
            layoutManager = LinearLayoutManager(this@CustomCommentPopup.context)
            adapter = this@CustomCommentPopup.adapter
        }
        adapter.setList(comments)
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {

        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {

        }
        findViewById<ShapeTextView>(R.id.stv_comment).setOnClickListener {
            // Returns early whenever isFastClick reports true, so that tap does nothing.
            if (isFastClick()) return@setOnClickListener
            findViewById<ShapeEditText>(R.id.set_comment).run {
                // Any non-empty text, even whitespace only, is accepted; the popup is dismissed
                // before the listener receives the text, while empty input shows a toast and
                // leaves the popup open.
                if (text.toString().isNotEmpty()) {
                    dismiss()
                    listener?.onSend(text.toString())
                } else PromptHelper.instance.showToast("评论不能为空")
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_bottom_comment
    }

    fun setBottomOnClickListener(bottomOnClickListener: OnCommentSendListener) {
        this.listener = bottomOnClickListener
    }

    interface OnCommentSendListener {
        fun onSend(s: String)
    }
}
