/*
 * Shows the signed-in user's stored profile as a read-only registration step and forwards a
 * basic-info bean to the family-information step. The bean arrives as JSON in the launching
 * Intent. Profile values are copied from appViewModel.userInfo into
 * sauthorizationViewModel.userTemp, while the on-screen text comes from AppCache.getUser().
 * Observers on the view models keep the cached user and appViewModel.userInfo in step when a head
 * photo URL arrives, move on after a successful update, and build parallel relation label and key
 * lists from a dictionary result. Both the next button and a successful update start
 * FamilyInformationActivity with familyViewModel.basicInfoBean and close this screen.
 */
package me.gkd.xs.ps.ui.activity.body

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.LanguageUtils
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ext.parseState
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.appViewModel
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupToolbar
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.KeyResolver
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.data.model.bean.GetDictionaryListResponse
import me.gkd.xs.ps.data.model.bean.body.GetConsultHomeResponse.BasicInfoBean
import me.gkd.xs.ps.viewmodel.request.RequestBasicInfoViewModel
import me.gkd.xs.ps.viewmodel.request.RequestFamilyViewModel
import me.gkd.xs.ps.viewmodel.request.RequestOrderViewModel
import me.gkd.xs.ps.viewmodel.request.SauthorizationViewModel
import me.gkd.xs.util.LogUtil

/**
 * The activity's own view model type is the base one; all requests and shared state go through the
 * four activity-scoped view models declared below.
 */
class BasicInfoActivity : BaseActivity<BaseViewModel>() {

    /**
     * Each view model comes from viewModels(), so it is scoped to this activity and survives
     * configuration changes; userTemp and resultState/updateState live here.
     */
    private val sauthorizationViewModel: SauthorizationViewModel by viewModels()
    /**
     * Carries basicInfoBean and loginBean, which are set during initView and read when moving to
     * the family step.
     */
    private val familyViewModel: RequestFamilyViewModel by viewModels()
    private val basicViewModel: RequestBasicInfoViewModel by viewModels()
    private val orderViewModel: RequestOrderViewModel by viewModels()

    /**
     * Replaced wholesale by each successful dictionary result in observeData.
     */
    private var dictionaryList = arrayListOf<GetDictionaryListResponse>()
    /**
     * Filled in step with relationKeyList, so index i in the labels and index i in the keys
     * describe the same dictionary entry.
     */
    private var relationStringList = arrayListOf<String>()
    private var relationKeyList = arrayListOf<String>()

    companion object {
        // Serialises the bean with Gson under the extra key "basic"; parseBasicInfo reads the same
        // key, so the two must change together.
        fun start(context: Context, basicInfoBean: BasicInfoBean) {
            val intent = Intent(context, BasicInfoActivity::class.java)
            intent.putExtra("basic",Gson().toJson(basicInfoBean))
            context.startActivity(intent)
        }

        // Reverses start(): reads the "basic" string extra and maps it back to a BasicInfoBean
        // with Gson.
        fun parseBasicInfo(intent:Intent):BasicInfoBean{
            return Gson().fromJson(intent.getStringExtra("basic"),BasicInfoBean::class.java)
        }
    }

    private var phoneRegex =
        Regex("/^1(3\\d|4[5-9]|5[0-35-9]|6[567]|7[0-8]|8\\d|9[0-35-9])\\d{8}$/")

    /**
     * Matches a whole string of one or more digits: "12345" matches, while "12a" and "" do not.
     */
    private var digitsRegex = Regex("(^\\d+$)")

    /**
     * Copies every profile field from appViewModel.userInfo into userTemp, then renders the cached
     * user into the text views; the !! means userInfo must already hold a user when this runs.
     */
    private fun fillUserInfo() {
        // A null userInfo throws here before any field is copied.
        val usrInfo = appViewModel.userInfo.value!!
        sauthorizationViewModel.userTemp.accountType = usrInfo.accountType

        sauthorizationViewModel.userTemp.Address = usrInfo.Address

        sauthorizationViewModel.userTemp.birthday = usrInfo.birthday

        sauthorizationViewModel.userTemp.cultivateUnit = usrInfo.cultivateUnit

        sauthorizationViewModel.userTemp.trainID = usrInfo.trainID

        sauthorizationViewModel.userTemp.trainIDName = usrInfo.trainIDName

        sauthorizationViewModel.userTemp.deptID = usrInfo.deptID

        sauthorizationViewModel.userTemp.deptIDName = usrInfo.deptIDName

        sauthorizationViewModel.userTemp.teachID = usrInfo.teachID

        sauthorizationViewModel.userTemp.teachIDName = usrInfo.teachIDName

        sauthorizationViewModel.userTemp.electronicSignature =
            usrInfo.electronicSignature

        sauthorizationViewModel.userTemp.email = usrInfo.email

        sauthorizationViewModel.userTemp.ggraduateSchool = usrInfo.ggraduateSchool

        sauthorizationViewModel.userTemp.IDCard = usrInfo.IDCard

        sauthorizationViewModel.userTemp.marriageState = usrInfo.marriageState

        sauthorizationViewModel.userTemp.nation = usrInfo.nation

        sauthorizationViewModel.userTemp.nativePlace = usrInfo.nativePlace

        sauthorizationViewModel.userTemp.nickName = usrInfo.nickName

        sauthorizationViewModel.userTemp.phone = usrInfo.phone

        sauthorizationViewModel.userTemp.realName = usrInfo.realName

        sauthorizationViewModel.userTemp.religiousBelief = usrInfo.religiousBelief

        sauthorizationViewModel.userTemp.sex = usrInfo.sex

        sauthorizationViewModel.userTemp.userActive = usrInfo.userActive

        sauthorizationViewModel.userTemp.activeTimes = usrInfo.activeTimes

        sauthorizationViewModel.userTemp.userID = usrInfo.userID

        sauthorizationViewModel.userTemp.zHeadPhotoURL = usrInfo.zHeadPhotoURL

        sauthorizationViewModel.userTemp.needInterview = usrInfo.needInterview

        sauthorizationViewModel.userTemp.from = usrInfo.from

        sauthorizationViewModel.userTemp.to = usrInfo.to

        sauthorizationViewModel.userTemp.flag = usrInfo.flag

        sauthorizationViewModel.userTemp.open = usrInfo.open

        sauthorizationViewModel.userTemp.openConsult = usrInfo.openConsult

        sauthorizationViewModel.userTemp.openInterview = usrInfo.openInterview

        sauthorizationViewModel.userTemp.openSelfTest = usrInfo.openSelfTest

        sauthorizationViewModel.userTemp.openDeptTest = usrInfo.openDeptTest

        sauthorizationViewModel.userTemp.openEvent = usrInfo.openEvent

        sauthorizationViewModel.userTemp.openHotLine = usrInfo.openHotLine

        sauthorizationViewModel.userTemp.openEducation = usrInfo.openEducation

        sauthorizationViewModel.userTemp.token = usrInfo.token

        sauthorizationViewModel.userTemp.openAdvertise = usrInfo.openAdvertise

        sauthorizationViewModel.userTemp.updateControl = usrInfo.updateControl

        sauthorizationViewModel.userTemp.entryDate = usrInfo.entryDate

        sauthorizationViewModel.userTemp.emergencyName = usrInfo.emergencyName

        sauthorizationViewModel.userTemp.emergencyPhone = usrInfo.emergencyPhone

        // userTemp receives the relation's display value (cDicValue), not its dictionary key.
        sauthorizationViewModel.userTemp.emergencyRelation = usrInfo.emergencyRelation.cDicValue


        // Both section titles get a trailing "*" appended to the localized string.
        findViewById<TextView>(R.id.tv_base).text =
            getString(R.string.base_msg) + "*"
        findViewById<TextView>(R.id.tv_school_title).text =
            getString(R.string.unit_information) + "*"
        // Display values come from AppCache rather than appViewModel.userInfo; the !! requires a
        // cached user, and inside this block the bare names resolve to that cached user's fields.
        with(AppCache.getUser()!!) {
            // Each field follows the same rule: a non-empty value is shown, and an empty one shows
            // R.string.nothing instead.
            findViewById<TextView>(R.id.tv_name).text = if (realName.isNotEmpty()) {
                realName
            } else {
                this@BasicInfoActivity.resources.getString(R.string.nothing)
            }

            findViewById<TextView>(R.id.tv_study).text = if (userID.isNotEmpty()) {
                userID
            } else {
                this@BasicInfoActivity.resources.getString(R.string.nothing)
            }

            findViewById<TextView>(R.id.tv_sex).text = if (sex.isNotEmpty()) {
                // Coded fields (sex, marriage, native place, nation) are turned into readable
                // names through KeyResolver, each with its own category string.
                KeyResolver.getNameForKey(sex, "sex")
            } else {
                this@BasicInfoActivity.resources.getString(R.string.nothing)
            }

            findViewById<TextView>(R.id.tv_birth).text = if (birthday.isNotEmpty()) {
                birthday
            } else {
                this@BasicInfoActivity.resources.getString(R.string.nothing)
            }

            findViewById<TextView>(R.id.tv_tel).text = if (phone.isNotEmpty()) {
                phone
            } else {
                this@BasicInfoActivity.resources.getString(R.string.nothing)
            }

            findViewById<TextView>(R.id.tv_idcard).text = if (IDCard.isNotEmpty()) {
                IDCard
            } else {
                this@BasicInfoActivity.resources.getString(R.string.nothing)
            }

            findViewById<TextView>(R.id.tv_grade).text = if (entryDate.isNotEmpty()) {
                entryDate
            } else {
                this@BasicInfoActivity.resources.getString(R.string.nothing)
            }

            findViewById<TextView>(R.id.tv_company).text = if (deptIDName.isNotEmpty()) {
                deptIDName
            } else {
                this@BasicInfoActivity.resources.getString(R.string.nothing)
            }

            findViewById<TextView>(R.id.tv_culture_company).text = if (trainIDName.isNotEmpty()) {
                trainIDName
            } else {
                this@BasicInfoActivity.resources.getString(R.string.nothing)
            }

            findViewById<TextView>(R.id.tv_teach_unit).text = if (teachIDName.isNotEmpty()) {
                teachIDName
            } else {
                this@BasicInfoActivity.resources.getString(R.string.nothing)
            }

            findViewById<TextView>(R.id.tv_marry).text = if (marriageState.isNotEmpty()) {
                KeyResolver.getNameForKey(marriageState, "marry")
            } else {
                this@BasicInfoActivity.resources.getString(R.string.nothing)
            }

            findViewById<TextView>(R.id.tv_email).text = if (email.isNotEmpty()) {
                email
            } else {
                this@BasicInfoActivity.resources.getString(R.string.nothing)
            }

            findViewById<TextView>(R.id.tv_country).text = if (nativePlace.isNotEmpty()) {
                KeyResolver.getNameForKey(nativePlace, "country")
            } else {
                this@BasicInfoActivity.resources.getString(R.string.nothing)
            }

            findViewById<TextView>(R.id.tv_nation).text = if (nation.isNotEmpty()) {
                KeyResolver.getNameForKey(nation, "nation")
            } else {
                this@BasicInfoActivity.resources.getString(R.string.nothing)
            }

            findViewById<TextView>(R.id.tv_address).text = if (Address.isNotEmpty()) {
                Address
            } else {
                this@BasicInfoActivity.resources.getString(R.string.nothing)
            }

            findViewById<TextView>(R.id.tv_faith).text = if (religiousBelief.isNotEmpty()) {
                religiousBelief
            } else {
                this@BasicInfoActivity.resources.getString(R.string.nothing)
            }

            findViewById<TextView>(R.id.tv_emergency_contact_name).text =
                if (emergencyName.isNotEmpty()) {
                    emergencyName
                } else {
                    this@BasicInfoActivity.resources.getString(R.string.nothing)
                }

            findViewById<TextView>(R.id.tv_emergency_contact_number).text =
                if (emergencyPhone.isNotEmpty()) {
                    emergencyPhone
                } else {
                    this@BasicInfoActivity.resources.getString(R.string.nothing)
                }

            // Only the dictionary value of the emergency relation is displayed; an empty cDicValue
            // falls back to R.string.nothing.
            findViewById<TextView>(R.id.tv_emergency_contact_relation).text =
                if (emergencyRelation.cDicValue.isNotEmpty()) {
                    emergencyRelation.cDicValue
                } else {
                    this@BasicInfoActivity.resources.getString(R.string.nothing)
                }

            // A trainID of exactly "0" checks rb_institute; any other value, including "", checks
            // rb_college.
            if (trainID == "0") {
                findViewById<RadioButton>(R.id.rb_institute).isChecked = true
            } else {
                findViewById<RadioButton>(R.id.rb_college).isChecked = true
            }
            // The institute group is hidden whatever the radio choice above.
            val group = findViewById<Group>(R.id.group_institute)
            group.setVisibility(View.GONE)
            // Hands the whole cached user object to familyViewModel for the following step.
            familyViewModel.loginBean = this
        }

    }

    /**
     * Order matters: the status bar is styled first, then user data is copied and rendered,
     * listeners are wired, and only then is the basic-info bean parsed from the Intent.
     */
    override fun initView(savedInstanceState: Bundle?) {

        ImmersionBar.with(this).also {
            it.statusBarColor(R.color.white)
            it.statusBarDarkFont(true)
        }.init()

        fillUserInfo()
        initViews()

        // Set after the listeners are attached; the next button reads this property only when
        // clicked, so it holds the parsed bean by then.
        familyViewModel.basicInfoBean = parseBasicInfo(intent)
    }

    /**
     * Layout that every findViewById in this class resolves against.
     */
    override fun getLayoutId(): Int = R.layout.activity_base_information

    /**
     * Sets up the toolbar with the register title and a back action that finishes the activity,
     * then attaches a listener to each row.
     */
    fun initViews() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setupToolbar(
            this.resources.getString(R.string.msg_register),
            onBack = {
                this@BasicInfoActivity.finish()
            })
        // A color resource loaded as a drawable, which gives the toolbar a plain white background.
        toolbar.background = resources.getDrawable(R.color.white)

        findViewById<View>(R.id.v_name).setOnClickListener(NameClickListener)
        findViewById<View>(R.id.v_study).setOnClickListener(StudyClickListener)
        findViewById<View>(R.id.v_sex).setOnClickListener(SexClickListener)
        findViewById<View>(R.id.v_birth).setOnClickListener(BirthClickListener)
        val tel = findViewById<View>(R.id.v_tel)
        tel.setOnClickListener(TelClickListener)
        findViewById<View>(R.id.v_idcard).setOnClickListener(IdCardClickListener)
        findViewById<View>(R.id.v_company).setOnClickListener(CompanyClickListener)
        findViewById<RadioGroup>(R.id.rg_culture_company).setOnCheckedChangeListener(
            CultureCompanyCheckListener
        )
        findViewById<View>(R.id.v_marry).setOnClickListener(MarriageClickListener)
        findViewById<View>(R.id.v_email).setOnClickListener(EmailClickListener)
        findViewById<View>(R.id.v_country).setOnClickListener(CountryClickListener)
        findViewById<View>(R.id.v_nation).setOnClickListener(NationClickListener)
        findViewById<View>(R.id.v_address).setOnClickListener(AddressClickListener)
        findViewById<View>(R.id.v_faith).setOnClickListener(FaithClickListener)
        // Moves on without sending any update: it starts the family step with the current bean and
        // finishes this activity.
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            // ClickGuard.isFastClick() returning true drops the click, so a rapid second tap does
            // not start a second FamilyInformationActivity.
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            FamilyInformationActivity.start(
                this,
                familyViewModel.basicInfoBean

            )
            finish()
        }
        findViewById<View>(R.id.v_emergency_contact_name).setOnClickListener(
            EmergencyNameClickListener
        )
        findViewById<View>(R.id.v_emergency_contact_number).setOnClickListener(
            EmergencyNumberClickListener
        )
        findViewById<View>(R.id.v_emergency_contact_relation).setOnClickListener(
            EmergencyRelationClickListener
        )
    }

    override fun observeData() {
        // parseState passes the success data to the first lambda and ignores failures through the
        // empty second lambda.
        sauthorizationViewModel.resultState.observe(this) { resultState->
            parseState(
                resultState,
                { data->
                    LogUtil.log("it.data $data")
                    // Writes the returned value into the cached user's zHeadPhotoURL, saves it to
                    // AppCache, then publishes the same object to appViewModel.userInfo so both
                    // sources agree.
                    with(AppCache.getUser()!!){
                        zHeadPhotoURL = data
                        AppCache.saveUser(this)
                        appViewModel.userInfo.value = this
                    }

                },
                { }
            )

        }

        // Hides the loading indicator first; on success it follows the same route as the next
        // button, otherwise it shows the error message as a toast.
        sauthorizationViewModel.updateState.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                val bean = familyViewModel.basicInfoBean
                FamilyInformationActivity.start(this,bean)
                finish()
            } else {
                PromptHelper.showToast(it.errorMsg)
            }
        }

        // Hides the loading indicator, then on success with non-null data rebuilds the relation
        // lists; on failure it shows result.errorMsg.
        orderViewModel.dictionaryList.observe(this) { result ->
            dismissLoading()
            if (result.isSuccess) {
                if (null != result.data) {
                    // The language code from the app context picks the label: a code starting with
                    // "zh" (such as "zh") uses cDicValue, and any other (such as "en") uses
                    // cDicEnglishValue.
                    val language = LanguageUtils.getAppContextLanguage().language
                    val isChinese = language.startsWith("zh")
                    // The cast requires the data to be an ArrayList of GetDictionaryListResponse.
                    dictionaryList = result.data!! as ArrayList<GetDictionaryListResponse>
                    // Labels and keys are appended in the same loop pass, keeping the two lists
                    // aligned by index.
                    for (bean in dictionaryList) {
                        relationStringList.add(if (isChinese) bean.cDicValue else bean.cDicEnglishValue)
                        relationKeyList.add(bean.dicKey)
                    }
                }
            } else {
                showToast(this,result.errorMsg)
            }
        }

    }

    /**
     * Logs each result, then handles only request code 2001.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("http", "requestCode:$requestCode;resultCode:$resultCode;")
        when (requestCode) {
            // Other request codes, and any result other than RESULT_OK, are ignored.
            2001 -> if (resultCode == Activity.RESULT_OK) {
                Log.e("http", "null != data:${null != data}")
                if (null != data) {
                    Log.e("http", "mobile:${data.getStringExtra("mobile").toString().trim()}")
                    // The trimmed "mobile" extra is written both to userTemp.phone and to tv_tel,
                    // so what is sent later and what is shown stay the same.
                    sauthorizationViewModel.userTemp.phone =
                        data.getStringExtra("mobile").toString().trim()
                    (findViewById<TextView>(R.id.tv_tel)).text =
                        data.getStringExtra("mobile").toString().trim()
                }
            }
        }
    }

    // The fields on this screen are read-only; these listeners do nothing.
    private object NameClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    /**
     * Like the other listeners below, this is a singleton object, so one instance is shared and it
     * holds no reference to the activity.
     */
    private object StudyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    private object SexClickListener : View.OnClickListener {
        override fun onClick(v: View) {

        }
    }

    private object BirthClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    private object TelClickListener : View.OnClickListener {
        override fun onClick(v: View) {

        }
    }

    private object IdCardClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    private object CompanyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    /**
     * Checked changes on rg_culture_company are ignored, so the radio state set in fillUserInfo
     * from trainID is display only.
     */
    private object CultureCompanyCheckListener : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        }
    }

    /**
     * Attached to the emergency contact relation row; tapping it does nothing.
     */
    private object EmergencyRelationClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    /**
     * Attached to the emergency contact number row; tapping it does nothing.
     */
    private object EmergencyNumberClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    /**
     * Attached to the emergency contact name row; tapping it does nothing.
     */
    private object EmergencyNameClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    /**
     * Attached to v_address in initViews.
     */
    private object AddressClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    /**
     * Attached to v_nation in initViews.
     */
    private object NationClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    /**
     * Attached to v_country in initViews.
     */
    private object CountryClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    /**
     * Attached to v_email in initViews.
     */
    private object EmailClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    /**
     * Attached to v_marry in initViews.
     */
    private object MarriageClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    /**
     * Attached to v_faith in initViews; last of the listener singletons.
     */
    private object FaithClickListener : View.OnClickListener {
        override fun onClick(v: View) {

        }
    }
}
