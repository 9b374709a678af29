/*
 * Shows the signed-in user's profile as a column of label/value rows and lets the user edit some
 * of them. initView fills every row from appViewModel.userInfo, seeds
 * sauthorizationViewModel.userTemp and then wires the click listeners. Editable rows open XPopup
 * inputs or lists and send a single-field update through updateUserSingle. The avatar and the
 * phone number come back through onActivityResult: request code 188 for the picture selector,
 * mobileRequestCode for SMS verification. observeData listens for the upload, update and
 * dictionary results, then writes the refreshed user to AppCache and appViewModel.userInfo or
 * fills the emergency-relation picker lists.
 */
package me.gkd.xs.ps.ui.activity.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.lxj.xpopup.XPopup
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ext.parseState
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.appViewModel
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.PictureEngine
import me.gkd.xs.ps.app.lunar.DataUtils
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.util.KeyResolver
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.data.model.bean.GetDictionaryListResponse
import me.gkd.xs.ps.data.model.bean.LoginResponse
import me.gkd.xs.ps.ui.activity.login.RegisterWebActivity
import me.gkd.xs.ps.ui.activity.login.SMSVerificationActivity
import me.gkd.xs.ps.viewmodel.request.RequestOrderViewModel
import me.gkd.xs.ps.viewmodel.request.SauthorizationViewModel
import me.gkd.xs.util.LogUtil
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Uses a plain BaseViewModel as its own model. All requests go through the two activity-scoped
 * view models declared below.
 */
class SetPersonalInfoDetailActivity : BaseActivity<BaseViewModel>() {

    /**
     * Holds the userTemp draft that the popups use as prefill text and the multipart
     * requestBuilder for the avatar upload. It exposes resultState and updateState, which
     * observeData watches.
     */
    private val sauthorizationViewModel: SauthorizationViewModel by viewModels()

    /**
     * Supplies the emergency-relation dictionary through its dictionaryList LiveData, which
     * observeData turns into the picker lists.
     */
    private val requestOrderViewModel: RequestOrderViewModel by viewModels()

    /**
     * Holds the last successful dictionary response. While it is empty, tapping the relation row
     * fetches the dictionary again instead of opening a picker.
     */
    private var dictionaryList = ArrayList<GetDictionaryListResponse>()

    /**
     * Holds the display labels for the relation picker, in the order the dictionary returned them.
     */
    private var relationStringList = ArrayList<String>()

    /**
     * Holds the dicKey values sent to the server, index-aligned with relationStringList.
     */
    private var relationKeyList = ArrayList<String>()

    /**
     * Tags the SMS verification result in onActivityResult. It is kept distinct from the literal
     * 188 used for the picture selector.
     */
    val mobileRequestCode = 2001

    object Launcher {

        /**
         * Passes no extras, because the activity reads everything it needs from appViewModel and
         * AppCache.
         */
        fun start(context: Context) {
            val intent = Intent(context, SetPersonalInfoDetailActivity::class.java)
            context.startActivity(intent)
        }

    }

    /**
     * 填充用户信息
     */
    private fun fillUserInfo() {

        // Requests the relation dictionary up front so the picker usually has data by the time the
        // row is tapped. The response is handled by the dictionaryList observer.
        requestOrderViewModel.postGetDictionaryList("19")

        // The cast throws if userInfo holds null or any type other than LoginResponseBean, so this
        // screen needs a logged-in user already published to appViewModel.
        val bean = appViewModel.userInfo.value as LoginResponse.LoginResponseBean
        // Copies the user into the draft. The input popups read nickName, email, Address,
        // religiousBelief, emergencyName and emergencyPhone from it as their starting text.
        sauthorizationViewModel.userTemp.apply {
            accountType = bean.accountType
            Address = bean.Address
            birthday = bean.birthday
            cultivateUnit = bean.cultivateUnit
            trainID = bean.trainID
            trainIDName = bean.trainIDName
            deptID = bean.deptID
            deptIDName = bean.deptIDName
            teachID = bean.teachID
            teachIDName = bean.teachIDName
            electronicSignature = bean.electronicSignature
            email = bean.email
            ggraduateSchool = bean.ggraduateSchool
            IDCard = bean.IDCard
            marriageState = bean.marriageState
            nation = bean.nation
            nativePlace = bean.nativePlace
            nickName = bean.nickName
            phone = bean.phone
            realName = bean.realName
            religiousBelief = bean.religiousBelief
            sex = bean.sex
            userActive  = bean.userActive
            activeTimes = bean.activeTimes
            userID = bean.userID
            zHeadPhotoURL  = bean.zHeadPhotoURL
            needInterview = bean.needInterview
            from = bean.from
            to  = bean.to
            flag  = bean.flag
            open  = bean.open
            openConsult  = bean.openConsult
            openInterview  = bean.openInterview
            openSelfTest = bean.openSelfTest
            openDeptTest  = bean.openDeptTest
            openEvent  = bean.openEvent
            openHotLine  = bean.openHotLine
            openEducation  = bean.openEducation
            token  = bean.token
            openAdvertise  = bean.openAdvertise
            updateControl  = bean.updateControl
            entryDate  = bean.entryDate
            emergencyName  = bean.emergencyName
            emergencyPhone  = bean.emergencyPhone
            // emergencyRelation is an object on the bean, but only its cDicValue display text is
            // copied into the draft, not its key.
            emergencyRelation  = bean.emergencyRelation.cDicValue
        }
        Log.e("http", "appViewModel.userInfo:" + appViewModel.userInfo)

        val userBean = appViewModel.userInfo.value as LoginResponse.LoginResponseBean

        val zHeadPhotoURL = userBean.zHeadPhotoURL
        // Shows the stored avatar URL as a circle. A new pick replaces it in onActivityResult.
        GlideUtil.loadCircleAvatar(this, zHeadPhotoURL,findViewCached(R.id.iv_head_photo) as ImageView )
        //昵称
        findViewCached(R.id.include_nick_name).apply {
            // Each row is an included layout with tv_name, tv_info, iv_logo and iv_right.
            // setInfoRow fills the first two and hides the logo.
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            setInfoRow(tv_name, R.string.nick_name, tv_info,userBean.nickName, iv_logo)
        }
        //姓名
        findViewCached(R.id.include_real_name).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            // Rows with an empty click listener hide iv_right. INVISIBLE rather than GONE keeps
            // its space, so values stay aligned with the editable rows.
            setInfoRow(tv_name, R.string.name, tv_info,userBean.realName, iv_logo)
            (findViewById<ImageView>(R.id.iv_right)).visibility = View.INVISIBLE
        }
        //账号
        findViewCached(R.id.include_Account).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            setInfoRow(tv_name, R.string.account, tv_info,userBean.userID, iv_logo)
            (findViewById<ImageView>(R.id.iv_right)).visibility = View.INVISIBLE
        }
        //性别
        findViewCached(R.id.include_sex).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            // An empty sex key shows the R.string.nothing text. Otherwise the key is turned into a
            // name from the "sex" table by KeyResolver.
            setInfoRow(
                tv_name,
                R.string.sex,
                tv_info,
                if(userBean.sex.isNotEmpty()){ KeyResolver.getNameForKey(userBean.sex,"sex")}else resources.getString(R.string.nothing)
                , iv_logo
            )
            (findViewById<ImageView>(R.id.iv_right)).visibility = View.INVISIBLE
        }
        //生日
        findViewCached(R.id.include_birthday).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            setInfoRow(tv_name, R.string.birthday, tv_info,userBean.birthday, iv_logo)
            (findViewById<ImageView>(R.id.iv_right)).visibility = View.INVISIBLE
        }
        //婚姻
        findViewCached(R.id.include_marital_state).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            // Resolves the marriage key the same way, using the "marry" table.
            setInfoRow(
                tv_name,
                R.string.marry_state,
                tv_info,
                if(userBean.marriageState.isNotEmpty()){ KeyResolver.getNameForKey(userBean.marriageState,"marry")}else resources.getString(R.string.nothing)
                , iv_logo
            )
            (findViewById<ImageView>(R.id.iv_right)).visibility = View.INVISIBLE
        }
        //电话
        findViewCached(R.id.include_contact_phone).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            // Keeps its arrow because a tap opens SMS verification rather than an inline popup.
            setInfoRow(tv_name, R.string.telphone, tv_info,userBean.phone, iv_logo)
        }
        //身份证号
        findViewCached(R.id.include_idcard_number).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            setInfoRow(tv_name, R.string.id_numben, tv_info,userBean.IDCard, iv_logo)
            (findViewById<ImageView>(R.id.iv_right)).visibility = View.INVISIBLE
        }
        //入职日期
            findViewCached(R.id.include_entry_date).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            setInfoRow(tv_name, R.string.grade, tv_info,userBean.entryDate, iv_logo)
            (findViewById<ImageView>(R.id.iv_right)).visibility = View.INVISIBLE
        }
        //所在单位
        findViewCached(R.id.include_place_unit).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            setInfoRow(tv_name,R.string.company,  tv_info,userBean.deptIDName, iv_logo)
            (findViewById<ImageView>(R.id.iv_right)).visibility = View.INVISIBLE
        }
        //培训单位
        findViewCached(R.id.include_training_unit).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            // The empty check is on trainID, not trainIDName, so a row with an ID but a blank name
            // still shows blank.
            setInfoRow(
                tv_name,
                R.string.training_unit,
                tv_info,
                if(userBean.trainID == "") resources.getString(R.string.nothing) else userBean.trainIDName
                , iv_logo
            )
            (findViewById<ImageView>(R.id.iv_right)).visibility = View.INVISIBLE
        }
        //集训集教单位
        findViewCached(R.id.include_teach_unit).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            setInfoRow(
                tv_name,
                R.string.centralized_teaching_unit,
                tv_info,
                userBean.teachIDName
                , iv_logo
            )
            (findViewById<ImageView>(R.id.iv_right)).visibility = View.INVISIBLE
        }
        //研究所
        findViewCached(R.id.include_research_institute).apply {
            // Hides the research institute row entirely.
            visibility = View.GONE
        }
        //学号
        findViewCached(R.id.include_student_id).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            // Reads the user ID from AppCache rather than userBean. The !! throws if no user is
            // cached.
            setInfoRow(tv_name, R.string.student_id, tv_info,AppCache.getUser()!!.userID, iv_logo)
            (findViewById<ImageView>(R.id.iv_right)).visibility = View.INVISIBLE
        }
        //邮箱
        findViewCached(R.id.include_email).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            setInfoRow(tv_name, R.string.email, tv_info,userBean.email, iv_logo)
        }
        /////籍贯
        findViewCached(R.id.include_nation).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            // nativePlace is resolved against the "country" table, the same table whose keys the
            // native-place picker writes back.
            setInfoRow(
                tv_name,
                R.string.nation,
                tv_info,
                if(userBean.nativePlace.isNotEmpty()){ KeyResolver.getNameForKey(userBean.nativePlace,"country")}else resources.getString(R.string.nothing),
                iv_logo
            )
        }
        ///民族
        findViewCached(R.id.include_national).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            // Resolves the nation key against the "nation" table, which the nation picker also
            // writes back to.
            setInfoRow(
                tv_name,
                R.string.national,
                tv_info,
                if(userBean.nation.isNotEmpty()){ KeyResolver.getNameForKey(userBean.nation,"nation")}else resources.getString(R.string.nothing)
                , iv_logo
            )
        }
        ///现住址
        findViewCached(R.id.include_current_address).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            setInfoRow(tv_name, R.string.current_address, tv_info,userBean.Address, iv_logo)
        }

        ///宗教信仰
        findViewCached(R.id.include_religious_beliefs).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            setInfoRow(tv_name, R.string.religious_beliefs, tv_info,userBean.religiousBelief, iv_logo)
        }

        ///紧急联系人姓名
        findViewCached(R.id.include_emergency_contact_name).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            setInfoRow(
                tv_name,
                R.string.emergency_contact_name,
                tv_info,
                userBean.emergencyName
                , iv_logo
            )
        }

        ///紧急联系人联系方式
        findViewCached(R.id.include_emergency_contact_num).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            setInfoRow(
                tv_name,
                R.string.emergency_contact_number,
                tv_info,
                userBean.emergencyPhone
                , iv_logo
            )
        }

        ///紧急联系人关系
        findViewCached(R.id.include_emergency_contact_relation).apply {
            val tv_name: TextView = findViewById(R.id.tv_name)//名称
            val tv_info: TextView = findViewById(R.id.tv_info)//显示内容
            val iv_logo = findViewById<ImageView>(R.id.iv_logo)
            // Shows the stored cDicValue as-is, whatever the app language. The picker labels, by
            // contrast, switch between Chinese and English values.
            setInfoRow(
                tv_name,
                R.string.emergency_contact_relation,
                tv_info,
                userBean.emergencyRelation.cDicValue
                , iv_logo
            )
        }



    }

    /**
     * 默认不能编辑的信息
     */
    private fun setInfoRow(
        tvName: TextView,
        tvNameString: Int,
        tvInfo: TextView,
        tvInfoContent: String?,
        ivArrow: ImageView,
    ) {
        tvName.text = this.getString(tvNameString)
        tvInfo.text = tvInfoContent
        // Always hides iv_logo. Whether the right arrow shows is left to each caller through
        // iv_right.
        ivArrow.visibility = View.GONE
    }

    /**
     * Stays null until the first lookup. Only the row containers are cached here; the inner
     * findViewById calls on each row are not.
     */
    private var viewCache: HashMap<Int, View>? = null

    fun findViewCached(id: Int): View {
        if (viewCache == null) viewCache = hashMapOf()
        // getOrPut stores the first lookup per id, so later calls return the same View without
        // searching the tree again.
        return viewCache!!.getOrPut(id) { findViewById(id) }
    }

    /**
     * 设置view的点击事件
     */
    private fun setClickListeners() {


        (findViewCached(R.id.test) as TextView).setOnClickListener {
            // Opens a web page in RegisterWebActivity with a fixed address and title.
            RegisterWebActivity.start(this, "https://www.media.example:9228/H5/video.html", "测试")
        }

        //返回
        (findViewCached(R.id.tool_bar) as Toolbar).setNavigationOnClickListener { finish() }

        //头像
        (findViewCached(R.id.cl_head_photo) as ConstraintLayout).setOnClickListener {
            // Opens a single-image gallery with a camera option. The result comes back under
            // request code 188 in onActivityResult.
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isCamera(true)
                .maxSelectNum(1)
                .imageEngine(PictureEngine.createEngine())
                .forResult(188)
        }


        //昵称
        findViewCached(R.id.include_nick_name).setOnClickListener { view ->
            XPopup.Builder(this).asInputConfirm(
                this.getString(R.string.nick_name), "",
                sauthorizationViewModel.userTemp.nickName, ""
            ) {
                // Empty input only shows a toast. Otherwise the row shows the new text before the
                // request returns; on failure updateState only toasts and does not restore the old
                // value.
                if (it.isNotEmpty()) {
                    (view.findViewById(R.id.tv_info) as TextView).text = it
                    // The loading dialog is closed by dismissLoading in the updateState observer.
                    showLoading()
                    // Sends only the changed field plus userID. The response is handled by the
                    // updateState observer.
                    sauthorizationViewModel.updateUserSingle(
                        LoginResponse.LoginResponseBeanRequest(
                            nickName = it,
                            userID = AppCache.getUser()!!.userID
                        )
                    )
                } else {
                    PromptHelper.instance.showToast(this.getString(R.string.content_cannot_empty))
                }
            }.show()

        }

        //姓名
        findViewCached(R.id.include_real_name).setOnClickListener {
        }

        //性别
        findViewCached(R.id.include_sex).setOnClickListener {
        }
        //生日
        findViewCached(R.id.include_birthday).setOnClickListener {
        }
        //婚姻状态
        findViewCached(R.id.include_marital_state).setOnClickListener {
        }
        //电话
        findViewCached(R.id.include_contact_phone).setOnClickListener {
            Intent(this, SMSVerificationActivity::class.java).let {
                it.putExtra("type", "1")
                startActivityForResult(it, mobileRequestCode)
            }
        }
        //身份证号
        findViewCached(R.id.include_idcard_number).setOnClickListener {
        }

        //所在单位
        findViewCached(R.id.include_place_unit).setOnClickListener {
        }

        //培训单位
        findViewCached(R.id.include_training_unit).setOnClickListener {
        }

        //邮箱
        findViewCached(R.id.include_email).setOnClickListener { view ->
            XPopup.Builder(this).asInputConfirm(
                this.getString(R.string.email), "",
                sauthorizationViewModel.userTemp.email, ""
            ) {
                // Unlike the nickname popup, empty input here is ignored without a toast.
                if (it.isNotEmpty()) {
                    (view.findViewById(R.id.tv_info) as TextView).text = it
                    showLoading()
                    sauthorizationViewModel.updateUserSingle(
                        LoginResponse.LoginResponseBeanRequest(
                            email = it,
                            userID = AppCache.getUser()!!.userID
                        )
                    )
                }
            }.show()
        }

        //籍贯
        findViewCached(R.id.include_nation).setOnClickListener { view ->
            val keysBean = KeyResolver.loadKeysBean("country")
            // Builds the names in the same order as keysBean.list, so the picked position p maps
            // straight back to its key.
            val mutableListOf = mutableListOf<String>()
            keysBean.list.forEach {
                mutableListOf.add(it.name)
            }
            XPopup.Builder(this).run {
                // Caps the list at two thirds of the screen using integer division, for example
                // 2340 / 3 * 2 = 1560 pixels.
                maxHeight(ScreenUtils.getScreenHeight() / 3 * 2)
                asCenterList(keysBean.name, mutableListOf.toTypedArray()) { p, name ->
                    (view.findViewById(R.id.tv_info) as TextView).text = name
                    showLoading()
                    sauthorizationViewModel.updateUserSingle(
                        LoginResponse.LoginResponseBeanRequest(
                            nativePlace = keysBean.list[p].key,
                            userID = AppCache.getUser()!!.userID
                        )
                    )
                }
            }.show()
        }
        //民族
        findViewCached(R.id.include_national).setOnClickListener { view ->
            //加载民族数据
            val keysBean = KeyResolver.loadKeysBean("nation")
            // Keeps the names in keysBean.list order so p indexes the matching nation key below.
            val mutableListOf = mutableListOf<String>()
            keysBean.list.forEach {
                mutableListOf.add(it.name)
            }
            //展示popup
            XPopup.Builder(this).run {
                // Uses the same two-thirds height cap as the native-place list.
                maxHeight(ScreenUtils.getScreenHeight() / 3 * 2)
                asCenterList(keysBean.name, mutableListOf.toTypedArray()) { p, name ->
                    (view.findViewById(R.id.tv_info) as TextView).text = name
                    showLoading()
                    sauthorizationViewModel.updateUserSingle(
                        LoginResponse.LoginResponseBeanRequest(
                            nation = keysBean.list[p].key,
                            userID = AppCache.getUser()!!.userID
                        )
                    )
                }
            }.show()
        }
        //  //现住址
        findViewCached(R.id.include_current_address).setOnClickListener { view ->
            XPopup.Builder(this).asInputConfirm(
                this.getString(R.string.current_address), "",
                sauthorizationViewModel.userTemp.Address, ""
            ) {
                // Empty input is ignored and the address row stays unchanged.
                if (it.isNotEmpty()) {
                    (view.findViewById(R.id.tv_info) as TextView).text = it
                    showLoading()
                    sauthorizationViewModel.updateUserSingle(
                        LoginResponse.LoginResponseBeanRequest(
                            Address = it,
                            userID = AppCache.getUser()!!.userID
                        )
                    )
                }
            }.show()
        }

        //宗教
        findViewCached(R.id.include_religious_beliefs).setOnClickListener { view ->
            XPopup.Builder(this).asInputConfirm(
                this.getString(R.string.religious_beliefs), "",
                sauthorizationViewModel.userTemp.religiousBelief, ""
            ) {
                // Empty input is ignored and no request is sent.
                if (it.isNotEmpty()) {
                    (view.findViewById(R.id.tv_info) as TextView).text = it
                    showLoading()
                    sauthorizationViewModel.updateUserSingle(
                        LoginResponse.LoginResponseBeanRequest(
                            religiousBelief = it,
                            userID = AppCache.getUser()!!.userID
                        )
                    )
                }
            }.show()
        }

        //紧急联系人姓名
        findViewCached(R.id.include_emergency_contact_name).setOnClickListener { view ->
            XPopup.Builder(this).asInputConfirm(
                this.getString(R.string.emergency_contact_name), "",
                sauthorizationViewModel.userTemp.emergencyName, ""
            ) {
                // Empty input is ignored and no request is sent.
                if (it.isNotEmpty()) {
                    (view.findViewById(R.id.tv_info) as TextView).text = it
                    showLoading()
                    sauthorizationViewModel.updateUserSingle(
                        LoginResponse.LoginResponseBeanRequest(
                            emergencyName = it,
                            userID = AppCache.getUser()!!.userID
                        )
                    )
                }
            }.show()
        }


        //紧急联系人联系方式
        findViewCached(R.id.include_emergency_contact_num).setOnClickListener { view ->
            XPopup.Builder(this).asInputConfirm(
                this.getString(R.string.emergency_contact_number), "",
                sauthorizationViewModel.userTemp.emergencyPhone, ""
            ) {
                if (it.isNotEmpty()) {
                    // The trimmed input must be all digits and at most 30 characters. For example,
                    // " 0123456 " trims to "0123456" and passes, while "012-3456" fails and shows
                    // a toast.
                    if (!phoneRegNum.matches(it.trim()) || it.trim().length >30){
                        showToast(this,this.getString(R.string.please_fill_in_the_correct_mobile_phone_number))
                        // Leaves only the popup callback, so no request is sent and the row keeps
                        // its old text.
                        return@asInputConfirm
                    }
                    (view.findViewById(R.id.tv_info) as TextView).text = it.trim()
                    showLoading()
                    sauthorizationViewModel.updateUserSingle(
                        LoginResponse.LoginResponseBeanRequest(
                            emergencyPhone = it.trim(),
                            userID = AppCache.getUser()!!.userID
                        )
                    )
                }
            }.show()
        }


        //紧急联系人关系
        findViewCached(R.id.include_emergency_contact_relation).setOnClickListener { view ->
            if (dictionaryList.isEmpty()){
                // Dismissed by the dictionaryList observer. After the data arrives the user has to
                // tap the row again to get the picker.
                showLoading()
                requestOrderViewModel.postGetDictionaryList("19")
                return@setOnClickListener
            }

            XPopup.Builder(this).
            asBottomList(this.resources.getString(R.string.relationship),
                relationStringList.toTypedArray()
                ){
                    // The picker index p is used directly on relationKeyList, which works only
                    // because the dictionary observer appends to relationStringList and
                    // relationKeyList in the same order, one entry per dictionary item. Both
                    // lists are cleared before each successful dictionary response refills them.
                    p,name -> (view.findViewById(R.id.tv_info) as TextView).text = name
                showLoading()
                sauthorizationViewModel.updateUserSingle(
                    LoginResponse.LoginResponseBeanRequest(
                        emergencyRelation =  relationKeyList[p],
                        userID = AppCache.getUser()!!.userID
                    )
                )
            }.show()
        }

        //保存
        (findViewCached(R.id.tv_save) as TextView).setOnClickListener {
            // Sends the save request through updateUser with no arguments.
            showLoading()
            sauthorizationViewModel.updateUser()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_personal_info_detail
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("http","requestCode:$requestCode;resultCode:$resultCode;")
        // Only handles a successful picker result. A cancelled pick changes nothing.
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            if (data != null){
                val pictureSelectorList = PictureSelector.obtainMultipleResult(data)
                // Takes the first selection only, which matches maxSelectNum(1). The real file
                // path is used for both the upload and the preview.
                var imgPath = pictureSelectorList[0].realPath
                val file = File(imgPath)
                sauthorizationViewModel.requestBuilder = MultipartBody.Builder().apply {
                    setType(MultipartBody.FORM)
                    addFormDataPart("UserID", AppCache.getUser()!!.userID)
                    addFormDataPart("images",file.name,RequestBody.create(MediaType.parse("image/*"), file))
                    addFormDataPart("Type", "1")
                }
               // Shows the local file as the avatar right away. The server URL is saved later by
               // the resultState observer.
               GlideUtil.loadCircleAvatar(this,file.path,findViewCached(R.id.iv_head_photo) as ImageView)
                sauthorizationViewModel.postSauthorData()
            }

        }

        Log.e("http","requestCode:$requestCode;resultCode:$resultCode;")
        // The mobileRequestCode result carries the number in the "mobile" extra and its SMS code,
        // which the server checks, in "code". The number is trimmed both for the request and for
        // the row. toString() turns a missing extra into the text "null".
        if (requestCode == mobileRequestCode && resultCode== Activity.RESULT_OK) {
            Log.e("http","null != data:${ data != null}")
            if(data != null){
                Log.e("http","mobile:${data.getStringExtra("mobile").toString().trim()}")
                // Closed by dismissLoading when updateState emits.
                showLoading()
                sauthorizationViewModel.updateUserSingle(
                    LoginResponse.LoginResponseBeanRequest(
                        phone = data.getStringExtra("mobile").toString().trim(),
                        code = data.getStringExtra("code"),
                        userID = AppCache.getUser()!!.userID
                    )
                )
                // Updates the phone row from the result right away, before the server confirms the
                // change.
                findViewCached(R.id.include_contact_phone).apply {
                    val tv_name: TextView = findViewById(R.id.tv_name)    //名称
                    val tv_info: TextView = findViewById(R.id.tv_info)    //显示内容
                    val iv_logo = findViewById<ImageView>(R.id.iv_logo)
                    setInfoRow(tv_name, R.string.telphone, tv_info,data.getStringExtra("mobile").toString().trim(), iv_logo)
                }
            }
        }
    }

    /**
     * Matches one or more digits with no length limit. The 30-character cap is enforced separately
     * in the emergency phone popup.
     */
    private var phoneRegNum = Regex("(^\\d+\$)")
    private val idLevelRegex = Regex("(^\\d{15}\$)|(^\\d{18}\$)|(^\\d{17}(\\d|X|x)\$)")
    private val regex = Regex("/^1(3\\d|4[5-9]|5[0-35-9]|6[567]|7[0-8]|8\\d|9[0-35-9])\\d{8}\$/")

    override fun initView(savedInstanceState: Bundle?) {
        // Gives the status bar a white background with dark icons and pads the content so it does
        // not sit under it.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        // Fills the rows and the userTemp draft first. The popups wired next read their prefill
        // text from that draft.
        fillUserInfo()
        setClickListeners()
    }

    override fun observeData() {
        // Handles the avatar upload result. On success the value is the new head photo URL, which
        // is written into the cached user.
        sauthorizationViewModel.resultState.observe(this, { resultState ->
            Log.e("http","sauthorizationData:$resultState")
            parseState(resultState, {
                LogUtil.log("it.data $it")
                // The !! throws if AppCache holds no user. The same object is then saved and
                // published to appViewModel.userInfo.
                AppCache.getUser()!!.apply {
                   zHeadPhotoURL = it
                }.let {
                    AppCache.saveUser(it)
                    appViewModel.userInfo.value = it
                }


            }, {
                // Shows the error code and message together, for example "500:message".
                showToast(this, "${it.errCode}:${it.errorMsg}")
            })
        })

        // Receives the result of every single-field update from this screen.
        sauthorizationViewModel.updateState.observe(this, {
            dismissLoading()
            if (it.isSuccess){
                // Empty data skips the refresh but still shows the success toast. Otherwise the
                // data is passed through DataUtils.decode and parsed by Gson into a
                // LoginResponseBean.
                if (it.data as String != ""){
                    LogUtil.log("it.data ${DataUtils.decode(it.data as String)}")

                    val userInfoBean =  Gson().fromJson(DataUtils.decode(it.data as String),LoginResponse.LoginResponseBean::class.java)
                    //本地保存的信息，但是非返回
                    userInfoBean.birthday =  AppCache.getUser()!!.birthday
                    userInfoBean.trainID =  AppCache.getUser()!!.trainID
                    userInfoBean.trainIDName =  AppCache.getUser()!!.trainIDName
                    userInfoBean.deptID =  AppCache.getUser()!!.deptID
                    userInfoBean.deptIDName =  AppCache.getUser()!!.deptIDName
                    userInfoBean.teachID =  AppCache.getUser()!!.teachID
                    userInfoBean.teachIDName =  AppCache.getUser()!!.teachIDName

                    userInfoBean.openInterview =  AppCache.getUser()!!.openInterview
                    userInfoBean.openSelfTest =  AppCache.getUser()!!.openSelfTest
                    userInfoBean.openDeptTest =  AppCache.getUser()!!.openDeptTest
                    userInfoBean.openEvent =  AppCache.getUser()!!.openEvent
                    userInfoBean.openHotLine =  AppCache.getUser()!!.openHotLine
                    userInfoBean.openEducation =  AppCache.getUser()!!.openEducation

                    userInfoBean.openAdvertise =  AppCache.getUser()!!.openAdvertise
                    userInfoBean.updateControl =  AppCache.getUser()!!.updateControl

                    //其他必要的返回如下：
                    userInfoBean.token =  AppCache.getUser()!!.token

                    userInfoBean.open =  AppCache.getUser()!!.open
                    userInfoBean.needInterview =  AppCache.getUser()!!.needInterview

                    AppCache.saveUser(userInfoBean)
                    // Publishes the refreshed user. This screen's rows are not refilled from it,
                    // since fillUserInfo only runs in initView.
                    appViewModel.userInfo.value = userInfoBean
                }
                PromptHelper.instance.showToast(getString(R.string.update_user_success))

            }else{
                PromptHelper.instance.showToast(it.errorMsg)
            }
        })
        // Rebuilds the relation picker data whenever a dictionary response arrives, whether from
        // fillUserInfo or from a retry on the relation row.
        requestOrderViewModel.dictionaryList.observe(this, {
            dismissLoading()
            if (it.isSuccess) {
                if (it.data!=null) {
                    // Any language code starting with "zh", such as zh for Chinese, picks
                    // cDicValue. Anything else, such as en, picks cDicEnglishValue.
                    val chineseLanguage = LanguageUtils.getAppContextLanguage().language.startsWith("zh")
                    dictionaryList = (it.data as ArrayList<GetDictionaryListResponse>)
                    // Clearing both lists together keeps them index-aligned, so a repeated
                    // response does not append duplicates to only one of them.
                    relationStringList.clear()
                    relationKeyList.clear()
                    dictionaryList.forEach {
                        relationStringList.add(if(chineseLanguage) it.cDicValue else it.cDicEnglishValue)
                        relationKeyList.add(it.dicKey)
                    }
                }
            } else {
                // A failed response leaves any previously loaded lists in place and only shows the
                // error message.
                showToast(this, it.errorMsg)
            }
        })
    }
}
