/*
 * Coordinator behavior for a FrameLayout that holds a WebView with id webview. While measuring, it
 * first sets the frame's height to the WebView's measured height and then runs the default child
 * measuring with the same specs.
 */
package me.gkd.xs.ps.ui.adapter

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import me.gkd.xs.ps.R

class AgentWebBehavior : CoordinatorLayout.Behavior<FrameLayout> {

    constructor()
    /**
     * This two-argument constructor lets the behavior be declared from layout XML attributes.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(
       context, attributeSet
    )

    override fun onMeasureChild(
        parent: CoordinatorLayout,
        child: FrameLayout,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ): Boolean {
        val webView = child.findViewById<WebView>(R.id.webview)
        // If there is no matching WebView, the layout params stay as they are and only the default
        // measuring runs.
        if (webView != null) {
            // 测量 Web 子项的内容高度，并将其设置为父 View 的高度
            webView.measure(parentWidthMeasureSpec, parentHeightMeasureSpec)
            val lp = child.layoutParams as FrameLayout.LayoutParams
            lp.height = webView.measuredHeight
            child.layoutParams = lp
        }
        // 返回父类方法调用结果
        return super.onMeasureChild(
            parent,
            child,
            parentWidthMeasureSpec,
            widthUsed,
            parentHeightMeasureSpec,
            heightUsed
        )
    }
}
