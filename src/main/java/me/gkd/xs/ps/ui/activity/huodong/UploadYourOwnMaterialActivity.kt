/*
 * Lets the user pick a video through the system document picker. The button starts
 * ACTION_OPEN_DOCUMENT limited to openable video files, and onActivityResult matches the returned
 * result by request code.
 */
package me.gkd.xs.ps.ui.activity.huodong

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity

class UploadYourOwnMaterialActivity : BaseActivity<BaseViewModel>() {

    /**
     * Sent with the picker intent and compared in onActivityResult, so both sides read this one
     * field.
     */
    private var requestCode = 0

    private fun initChooseButton() {
        findViewById<TextView>(R.id.choose_material_button).setOnClickListener {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "video/*"
            }
            startActivityForResult(intent, requestCode)
        }
    }

    override fun getLayoutId(): Int {
    return R.layout.activity_upload_your_own_material
    }

    override fun initView(savedInstanceState: Bundle?) {
        initChooseButton()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == this.requestCode) {
    }
    }
}
