/*
 * Shows a counsellor's details, which arrive in the intent as a serialized TeacherBean. It fills
 * the avatar and text fields and lays the comma-separated certificate image URLs in a two-column
 * grid. Tapping an image opens a full-screen viewer. initView must call bindTeacherInfo before
 * setupRecycler, because the adapter takes whichever list imageList holds when it is built, and
 * bindTeacherInfo replaces that list.
 */
package me.gkd.xs.ps.ui.activity.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.lxj.xpopup.core.ImageViewerPopupView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.home.TeacherBean
import me.gkd.xs.ps.ui.activity.body.ConsultEvaluationActivity
import me.gkd.xs.ps.ui.adapter.ImageAdapter

/**
 * 预约 --- 心理老师详情
 */
class TeacherInfoDetailActivity: BaseActivity<BaseViewModel>() {

    // recyclerview 的adapter
    private lateinit var adapter: ImageAdapter

    // 图片列表
    private var imageList: MutableList<String> = mutableListOf()

    // 老师数据
    private lateinit var teacher: TeacherBean

    private fun setupRecycler(){

        // The adapter and the viewer both use the list that imageList points to at this moment, so
        // later reassignments of imageList would not reach them.
        adapter = ImageAdapter(imageList).apply {
            setOnItemClickListener(OnItemClickListener { _, view, position ->

                com.lxj.xpopup.XPopup.Builder(
                    this@TeacherInfoDetailActivity,
                ).asImageViewer(
                        view.findViewById<ImageView>(R.id.iv_image),
                        position,
                        imageList,
                        object : OnSrcViewUpdateListener{
                            // The viewer calls this when the user swipes to another image, but it
                            // always points back at the tapped cell's ImageView, so the closing
                            // animation returns to the originally tapped image.
                            override fun onSrcViewUpdate(popupView: ImageViewerPopupView, position: Int) {
                                popupView.updateSrcView(view.findViewById(R.id.iv_image))
                            }

                        },PopupImageLoader()
                    ).setBgColor(resources.getColor(R.color.black))
                    .show()
            })
        }

        var gridLayoutRecyclerview = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerview)
        gridLayoutRecyclerview.layoutManager =
            androidx.recyclerview.widget.GridLayoutManager(this, 2)
        gridLayoutRecyclerview.adapter = adapter

    }

    /**
     * 设置教师信息
     */
    private fun bindTeacherInfo(){

        teacher = getTeacherFromIntent(intent)

        // For example, "a.jpg,b.jpg" gives two grid items, while an empty field gives an empty
        // list and so an empty grid.
        imageList = if(teacher.consultantCertificate.length > 0) {
            teacher.consultantCertificate.split(",") as MutableList<String>
        } else {
            mutableListOf()
        }

        val zHeadPhotoURL = teacher.zHeadPhotoURL
        // Only the exact value "女" maps to code "1"; anything else, including blank, maps to "0"
        // for the gender-based avatar loader.
        val gender = if(teacher.sex == "女") "1" else "0"
        GlideUtil.loadAvatarBySex(this,zHeadPhotoURL,gender,findViewById(R.id.iv_head_photo))

        // 如果没有数据，不显示这里
        findViewById<android.widget.TextView>(R.id.tv_tip).isVisible = !teacher.roleName.isNullOrEmpty()
        findViewById<android.widget.TextView>(R.id.tv_name).text = teacher.realName
        findViewById<android.widget.TextView>(R.id.tv_school).text = teacher.campus

        // Trimming is used only to test for blank text, and the original untrimmed resume is what
        // is shown; whitespace-only text falls back to the "not available" string.
        findViewById<android.widget.TextView>(R.id.tv_person_content).text = teacher.individualResume.trim().let {
            if(it.isNotEmpty()) teacher.individualResume else  getString(R.string.not_available)
        }
        findViewById<android.widget.TextView>(R.id.tv_consult_content).text = teacher.expertise.trim().let{
            if(it.isNotEmpty()) teacher.expertise else getString(R.string.not_available)
        }
    }

    /**
     * 设置点击事件
     */
    private fun setupClickListeners(){

      var toolBar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.tool_bar)

        // 返回按钮关闭页面
        toolBar.setNavigationOnClickListener { finish() }
        findViewById<android.widget.TextView>(R.id.tv_order).setOnClickListener {
            ConsultEvaluationActivity.start(this)
        }
    }


    // 重载onResume方法
    override fun onResume() {
        super.onResume()
    }


    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .init()
        // 绑定信息
        bindTeacherInfo()
        // 配置recyclerview
        setupRecycler()
        // 配置点击事件
        setupClickListeners()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_teacher_info_detail
    }


    companion object{

        /**
         * The key "Teacher_Data" must match the one read in getTeacherFromIntent.
         */
        fun start(context: Context, teacherData: TeacherBean) {
            val intent = Intent(context,TeacherInfoDetailActivity::class.java)
            intent.putExtra("Teacher_Data",teacherData)
            context.startActivity(intent)
        }

        fun getTeacherFromIntent(intent: Intent): TeacherBean {
            // The extra must be present and be a TeacherBean, or this cast throws; start is the
            // path that guarantees this.
            return intent.getSerializableExtra("Teacher_Data") as TeacherBean
        }
    }
}
