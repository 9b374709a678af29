/*
 * Shows an editable questionnaire for one consultation and submits it. A ConsultInfoBean arrives
 * as JSON in the launching Intent. It is parsed into questionViewModel.consultInfoBean and used to
 * prefill the form. Every picker, radio group and text watcher then writes straight back into that
 * same bean, which is the screen's shared state. A dictionary request fills drugItems for the drug
 * picker, and on submit the form is validated, the three detail texts are copied into the bean and
 * submitConsultInfo runs; the submitResult observer closes the page on success or shows the error.
 */
package me.gkd.xs.ps.ui.activity.body

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.LanguageUtils
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.lxj.xpopup.interfaces.OnSelectListener
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupToolbar
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.KeyResolver
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.app.weiget.dialog.CustomBottomPopup
import me.gkd.xs.ps.data.model.bean.Bean
import me.gkd.xs.ps.data.model.bean.body.GetConsultHomeResponse.ConsultInfoBean
import me.gkd.xs.ps.viewmodel.request.RequestOrderViewModel
import me.gkd.xs.ps.viewmodel.request.RequestQuestionViewModel

/**
 * 问卷调查页
 */
class QuestionnaireActivity : BaseActivity<BaseViewModel>() {

    /**
     * Holds consultInfoBean, the object every handler below edits and that submitConsultInfo
     * sends; it must be set in initViews before any listener reads it, which holds because
     * bindListeners runs after initViews.
     */
    private val questionViewModel by viewModels<RequestQuestionViewModel>()
    /**
     * Used here only for the dictionary request that supplies the drug choices.
     */
    private val orderViewModel by viewModels<RequestOrderViewModel>()

    companion object Launcher {
        // Callers pass the bean already serialized to JSON; it travels under the "consult" extra,
        // the same key parseConsultInfo reads, so both must change together.
        fun start(context: Context, consultInfoBean: String) {
            Intent(context, QuestionnaireActivity::class.java).apply {
                putExtra("consult", consultInfoBean)
                context.startActivity(this)
            }
        }

        // Turns the "consult" extra back into a ConsultInfoBean with a fresh Gson instance; called
        // once from initViews.
        fun parseConsultInfo(intent: Intent): ConsultInfoBean {
            return Gson().fromJson(intent.getStringExtra("consult"), ConsultInfoBean::class.java)
        }
    }

    override fun getLayoutId() = R.layout.activity_questionnaire

    /**
     * Both observers hide the loading indicator, since showLoading is called before submitting and
     * before a repeated dictionary request.
     */
    override fun observeData() {
        questionViewModel.submitResult.observe(this) {
            dismissLoading()
            when {
                // A successful submit closes the page; a failure leaves it open with all edits
                // still in the bean, so the user can submit again.
                it.isSuccess -> finish()
                else -> PromptHelper.instance.showToast(it.errorMsg)
            }
        }
        orderViewModel.dictionaryList.observe(this) {
            dismissLoading()
            when {
                it.isSuccess -> {
                    // The list is cleared before refilling, so a second response, as from the drug
                    // row's repeated request, replaces the items instead of doubling them. Each
                    // entry keeps dicKey and cDicValue, so the picker shows the value and hands
                    // back the key.
                    it.data?.let { list ->
                        drugItems.clear()
                        list.forEach { bean ->
                            drugItems.add(Bean(bean.dicKey, bean.cDicValue))
                        }
                    }
                }
                else -> showToast(this, it.errorMsg)
            }
        }
    }

    /**
     * Choices for the drug picker; empty until the dictionary response arrives, which the drug
     * row's click handler checks before opening the picker.
     */
    val drugItems = mutableListOf<Bean>()

    /**
     * initViews must run first, because it sets consultInfoBean, which the listeners dereference.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initViews()
        bindListeners()
    }

    private fun initViews() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.white)
            statusBarDarkFont(true)
        }.init()
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setupToolbar(resources.getString(R.string.consult_question)) { finish() }
        toolbar.background = resources.getDrawable(R.color.white)

        // Requires a logged-in user: the !! throws if AppCache holds none. The user ID is stamped
        // on the bean before any handler edits it.
        questionViewModel.consultInfoBean = parseConsultInfo(intent)
        questionViewModel.consultInfoBean.userID = AppCache.instance.user!!.userID
        // consultType "0" shows the offline label; any other value, including an empty one, shows
        // the online label.
        questionViewModel.consultInfoBean.let { model ->
            findViewById<TextView>(R.id.tv_content).text =
                getString(if (model.consultType == "0") R.string.Offline else R.string.Online)
            // Shows the theme names resolved from the consultTheme keys, then a colon and
            // otherConsultTheme when that text is not blank; e.g. resolved name "A" with other
            // text "b" reads "A:b", while blank other text gives just "A".
            findViewById<TextView>(R.id.tv_type).text =
                "${
                    KeyResolver.getNamesForKeys(
                        model.consultTheme,
                        "consultation_theme"
                    )
                }${
                    if (model.otherConsultTheme.trim().isEmpty()) ""
                    else ":"
                }${model.otherConsultTheme}"
            findViewById<EditText>(R.id.et_question).setText(model.consultCntIntroduce)
            // Each yes/no pair follows the same rule: "0" checks No and hides the detail field,
            // "1" checks Yes, and any other value checks neither button yet leaves the detail
            // field visible, because the visibility test only compares with "0".
            findViewById<RadioButton>(R.id.rb_no_idea).isChecked = model.isHurt == "0"
            findViewById<RadioButton>(R.id.rb_sure_idea).isChecked = model.isHurt == "1"
            findViewById<EditText>(R.id.et_idea).visibility =
                if (model.isHurt == "0") View.GONE else View.VISIBLE
            findViewById<EditText>(R.id.et_idea).setText(questionViewModel.consultInfoBean.hurtDetail)
            findViewById<RadioButton>(R.id.rb_no_hit).isChecked = model.isAttack == "0"
            findViewById<RadioButton>(R.id.rb_sure_hit).isChecked = model.isAttack == "1"
            findViewById<EditText>(R.id.et_hit).visibility =
                if (model.isAttack == "0") View.GONE else View.VISIBLE
            findViewById<EditText>(R.id.et_hit).setText(questionViewModel.consultInfoBean.attackDetail)

            // isSpiritCure also drives the drug row and its label, so all three views show or hide
            // together, matching the rg_mood listener.
            findViewById<RadioButton>(R.id.rb_no_mood).isChecked = model.isSpiritCure == "0"
            findViewById<RadioButton>(R.id.rb_sure_mood).isChecked = model.isSpiritCure == "1"
            findViewById<EditText>(R.id.et_mood).visibility =
                if (model.isSpiritCure == "0") View.GONE else View.VISIBLE

            findViewById<LinearLayout>(R.id.ll_choose_mod).visibility =
                if (model.isSpiritCure == "0") View.GONE else View.VISIBLE

            findViewById<TextView>(R.id.tv_choose_mod).visibility =
                if (model.isSpiritCure == "0") View.GONE else View.VISIBLE
            findViewById<EditText>(R.id.et_mood).setText(questionViewModel.consultInfoBean.spiritCureDetail)

            // Builds a comma-separated label from drugList; e.g. two entries with values A and B
            // give "A,B", since the first item is appended without a comma.
            val drugName = StringBuilder()
            val locale = LanguageUtils.getAppContextLanguage()
            val language = locale.language
            // A Chinese app language (code starting with "zh") uses cDicValue; every other
            // language uses cDicEnglishValue.
            if (language.startsWith("zh")) {
                questionViewModel.consultInfoBean.drugList.forEach {
                    if (drugName.isEmpty()) {
                        drugName.append(it.cDicValue)
                    } else {
                        drugName.append(",${it.cDicValue}")
                    }
                }
            } else {
                questionViewModel.consultInfoBean.drugList.forEach {
                    if (drugName.isEmpty()) {
                        drugName.append(it.cDicEnglishValue)
                    } else {
                        drugName.append(",${it.cDicEnglishValue}")
                    }
                }
            }
            findViewById<TextView>(R.id.tv_choose_mod).text = drugName.toString()
        }
        // Starts loading the drug choices early so drugItems is usually ready when the drug row is
        // tapped; the result arrives in the dictionaryList observer.
        orderViewModel.postGetDictionaryList("29")

    }

    private fun bindListeners() {
        // Lists the names of the consultation_mode entries; the chosen index maps back into
        // modeList, so items and modeList share one order and the key, not the shown name, goes
        // into consultType.
        findViewById<TextView>(R.id.tv_content).setOnClickListener {
            val modeList = KeyResolver.loadKeysBean("consultation_mode").list
            val items = mutableListOf<String>().also {
                modeList.forEach { bean ->
                    it.add(bean.name)
                }
            }
            XPopup.Builder(this).asCenterList(
                resources.getString(R.string.order_type),
                items.toTypedArray(),
                OnSelectListener { i, text ->
                    findViewById<TextView>(R.id.tv_content).text = text
                    questionViewModel.consultInfoBean.consultType = modeList[i].key
                }).show()
        }
        findViewById<ConstraintLayout>(R.id.cl_type).setOnClickListener {
            val themes = KeyResolver.loadKeysBean("consultation_theme")
            val popup = XPopup.Builder(this)
            val popupBuilder = CustomBottomPopup(
                this,
                themes.list.toMutableList(),
                questionViewModel.consultInfoBean.consultTheme,
                "咨询主题"
            )
            popupBuilder.setBottomOnClickListener(
                object : CustomBottomPopup.OnBottomClickListener {
                    override fun onCancel() {
                        popupBuilder.dismiss()
                    }

                    // s is the chosen label and key its key. A key starting with "198", or a label
                    // beginning "其他" or "Other", opens a free-text prompt. The theme key and typed
                    // text are stored only when that input is confirmed, and the row then reads
                    // "label:typed"; cancelling the prompt leaves the bean unchanged.
                    override fun onConfirm(s: String, key: String) {
                        Log.e("http", "s:$s;key:$key")
                        if (key.startsWith("198") || s.startsWith("其他") || s.startsWith("Other")) {
                            popupBuilder.dismiss()
                            XPopup.Builder(this@QuestionnaireActivity).asInputConfirm(
                                "咨询主题", "",
                                OnInputConfirmListener { content ->
                                    findViewById<TextView>(R.id.tv_type).text = "${s}:$content"
                                    questionViewModel.consultInfoBean.consultTheme = key
                                    questionViewModel.consultInfoBean.otherConsultTheme = content.toString()
                                }).show()
                        } else {
                            // Choosing a normal theme clears otherConsultTheme, so a value typed
                            // earlier does not stay in the bean.
                            findViewById<TextView>(R.id.tv_type).text = s
                            questionViewModel.consultInfoBean.consultTheme = key
                            questionViewModel.consultInfoBean.otherConsultTheme = ""
                            popupBuilder.dismiss()
                        }
                    }
                })
            popup.asCustom(popupBuilder).show()
        }

        findViewById<LinearLayout>(R.id.ll_choose_mod).setOnClickListener {
            // With no choices loaded, a tap only repeats the dictionary request behind a loading
            // indicator and returns; the picker opens on a later tap, once the observer has filled
            // drugItems.
            if (drugItems.isEmpty()) {
                showLoading()
                orderViewModel.postGetDictionaryList("29")
                return@setOnClickListener
            }
            val popup = XPopup.Builder(this)
            // Passes drugItems itself and an empty preset. The confirmed key replaces
            // psychotropicDrug and the label replaces the text built from drugList; drugList
            // itself is not changed here.
            val popupBuilder = CustomBottomPopup(this, drugItems, "", "药物")
            popupBuilder.setBottomOnClickListener(
                object : CustomBottomPopup.OnBottomClickListener {
                    override fun onCancel() {
                        popupBuilder.dismiss()
                    }

                    override fun onConfirm(s: String, key: String) {
                        findViewById<TextView>(R.id.tv_choose_mod).text = s
                        questionViewModel.consultInfoBean.psychotropicDrug = key
                        popupBuilder.dismiss()
                    }
                })
            popup.asCustom(popupBuilder).show()
        }

        findViewById<EditText>(R.id.et_question).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Only non-empty text is copied into consultCntIntroduce; submit separately rejects an
            // empty et_question.
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isNotEmpty()) {
                    questionViewModel.consultInfoBean.consultCntIntroduce = s.toString()
                }
            }
        })

        // The radio listeners keep the bean's flag and the detail field's visibility in step with
        // the buttons; the typed detail text is not written here but at submit.
        findViewById<RadioGroup>(R.id.rg_idea).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_no_idea -> {
                    //否
                    questionViewModel.consultInfoBean.isHurt = "0"
                    findViewById<EditText>(R.id.et_idea).visibility = View.GONE
                }
                R.id.rb_sure_idea -> {
                    //是
                    questionViewModel.consultInfoBean.isHurt = "1"
                    findViewById<EditText>(R.id.et_idea).visibility = View.VISIBLE
                }
            }
        }
        findViewById<RadioGroup>(R.id.rg_hit).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_no_hit -> {
                    //否
                    questionViewModel.consultInfoBean.isAttack = "0"
                    findViewById<EditText>(R.id.et_hit).visibility = View.GONE
                }
                R.id.rb_sure_hit -> {
                    //是
                    questionViewModel.consultInfoBean.isAttack = "1"
                    findViewById<EditText>(R.id.et_hit).visibility = View.VISIBLE
                }
            }
        }

        // Besides et_mood, this group also shows or hides the drug row and its label, matching
        // what initViews set from isSpiritCure.
        findViewById<RadioGroup>(R.id.rg_mood).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_no_mood -> {
                    //否
                    questionViewModel.consultInfoBean.isSpiritCure = "0"
                    findViewById<EditText>(R.id.et_mood).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_choose_mod).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_choose_mod).visibility = View.GONE
                }
                R.id.rb_sure_mood -> {
                    //是
                    questionViewModel.consultInfoBean.isSpiritCure = "1"
                    findViewById<EditText>(R.id.et_mood).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_choose_mod).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_choose_mod).visibility = View.VISIBLE
                }
            }
        }

        // Checks run in order and stop at the first failure with a toast: tv_type must show a
        // theme, the question must be non-empty, and each question answered Yes needs non-blank
        // detail text.
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            if (findViewById<TextView>(R.id.tv_type).text.isEmpty()) {
                PromptHelper.instance.showToast(getString(R.string.theme_consult_tip))
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_question).text.isEmpty()) {
                PromptHelper.instance.showToast(getString(R.string.question_consult_tip))
                return@setOnClickListener
            }
            if (findViewById<RadioButton>(R.id.rb_sure_idea).isChecked) {
                if (findViewById<EditText>(R.id.et_idea).text.toString().trim().isEmpty()) {
                    PromptHelper.instance.showToast("请填写具体的自杀、自伤以及伤害他人的想法及相关经历的内容")
                    return@setOnClickListener
                }
            }

            if (findViewById<RadioButton>(R.id.rb_sure_hit).isChecked) {
                if (findViewById<EditText>(R.id.et_hit).text.toString().trim().isEmpty()) {
                    PromptHelper.instance.showToast("请填写攻击他人的行为内容")
                    return@setOnClickListener
                }
            }

            if (findViewById<RadioButton>(R.id.rb_sure_mood).isChecked) {
                if (findViewById<EditText>(R.id.et_mood).text.toString().trim().isEmpty()) {
                    PromptHelper.instance.showToast("请填写在精神科的就医诊断结果")
                    return@setOnClickListener
                }
            }

            // Details are saved trimmed only for questions answered Yes; a No answer replaces any
            // prefilled detail with an empty string, so text in a hidden field is never submitted.
            questionViewModel.consultInfoBean.hurtDetail =
                if (findViewById<RadioButton>(R.id.rb_sure_idea).isChecked) {
                    findViewById<EditText>(R.id.et_idea).text.toString().trim()
                } else {
                    ""
                }
            questionViewModel.consultInfoBean.attackDetail =
                if (findViewById<RadioButton>(R.id.rb_sure_hit).isChecked) {
                    findViewById<EditText>(R.id.et_hit).text.toString().trim()
                } else {
                    ""
                }
            questionViewModel.consultInfoBean.spiritCureDetail =
                if (findViewById<RadioButton>(R.id.rb_sure_mood).isChecked) {
                    findViewById<EditText>(R.id.et_mood).text.toString().trim()
                } else {
                    ""
                }
            // The loading indicator stays until submitResult reports back in observeData.
            showLoading()
            questionViewModel.submitConsultInfo()
        }
    }

}
