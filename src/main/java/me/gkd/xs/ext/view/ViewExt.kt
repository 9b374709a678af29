package me.gkd.xs.ext.view

import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged

/**
 * Runs [action] with the new text after every change.
 */
fun EditText.afterTextChange(action: (String) -> Unit) {
    doAfterTextChanged { action(it.toString()) }
}

/**
 * Adds the status bar's height to the top padding, for a view drawn under the status bar.
 */
fun View.setStatusBarPadding() {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    val height = if (id > 0) resources.getDimensionPixelSize(id) else 0
    setPadding(paddingLeft, paddingTop + height, paddingRight, paddingBottom)
}
