/*
 * Shows one of two sections of the study screen, chosen by an integer "type" extra. The
 * companion's start writes that extra and getType reads it back. initView then sets each section's
 * visibility and wires the back icon to finish the activity.
 */
package me.gkd.xs.ps.ui.activity.study

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity

/**
 * 学习主界面——循环专区、学习专区 切换
 */
class StudyMainActivity : BaseActivity<BaseViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_study_main /* 学习主界面布局 */
    override fun initView(savedInstanceState: Bundle?) {
        // 获取入口类型
        val type = StudyMainActivity.getType(intent)

        // 根据类型设置不同的界面元素可见性
        // 根据类型控制不同布局的显示/隐藏：
        // type=0 显示循环专区，type=1 显示学习课程，其他类型隐藏所有布局
        findViewById<LinearLayout>(R.id.ll_fragment_circle).visibility = if (type != 0) View.GONE else View.VISIBLE
        // Only type 1 shows this section, so a missing extra, which reads as 0, shows the circle
        // section alone.
        findViewById<LinearLayout>(R.id.ll_fragment_study).visibility = if (type == 1) View.VISIBLE else View.GONE

        // 设置返回按钮点击事件
        setupBackButton()
    }

    /**
     * 设置返回按钮点击事件 - 关闭当前Activity
     */
    private fun setupBackButton() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    companion object StudyMainLauncher {
        // 启动StudyMainActivity的方法 - 通过传递type参数控制显示逻辑
        // type参数决定界面元素的显示状态：0-显示循环专区，1-显示学习课程，其他隐藏所有
        fun start(context: Context, type: Int) {
            // The "type" key written here must stay identical to the literal read by getType; a
            // mismatch silently falls back to 0.
            Intent(context, StudyMainActivity::class.java).apply {
                putExtra("type", type) /* 将type参数传递给Activity */
            }.also { context.startActivity(it) }
        }

        // 获取Activity的type参数
        fun getType(intent: Intent): Int = intent.getIntExtra("type", 0)
    }
}
