/*
 * Shows one scale paper's details, lets a logged-in user start or resume it, and reacts to how the
 * test ends. loadData reads the starting Intent, which holds either a list of papers with a
 * position or a single paper id with source values, and asks RequestScaleViewModel for the paper
 * state. The observers in observeData render that state and build the unfinished-record dialog
 * from the server's temp flag and any local auto-save file. gotoUniApp opens TestNewActivity with
 * request code 100, using a bundled asset JSON, a locally saved result file or a network fetch.
 * Uni mini-program events, submit results and activity results write or delete files in filesDir
 * whose names are built from the user id, sourceNo, sourceFlg and paperCode. In list mode they
 * also remove the finished paper and offer the next one, so paperCode, sourceNo, sourceFlg, list
 * and position are shared state that the file names and requests depend on.
 */
package me.gkd.xs.ps.ui.activity.evaluation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

import io.dcloud.feature.sdk.DCSDKInitConfig
import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.sdk.Interface.IUniMP

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException

import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ext.parseState
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.loadImage
import me.gkd.xs.ps.app.ext.showError
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.AssetJsonReader
import me.gkd.xs.ps.app.util.FileUtil
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.app.weiget.dialog.ReminderDialog
import me.gkd.xs.ps.app.weiget.dialog.RetestDialog
import me.gkd.xs.ps.app.weiget.dialog.UnFinishTestDialog
import me.gkd.xs.ps.app.weiget.loadCallBack.EmptyCallback
import me.gkd.xs.ps.app.weiget.loadCallBack.ErrorCallback
import me.gkd.xs.ps.app.weiget.loadCallBack.LoadingCallback
import me.gkd.xs.ps.data.model.bean.evaluation.PaperDetailResponse
import me.gkd.xs.ps.data.model.bean.evaluation.PaperInforDataBean
import me.gkd.xs.ps.data.model.bean.evaluation.PaperListResponse
import me.gkd.xs.ps.data.model.bean.evaluation.SubmitAPPResponse
import me.gkd.xs.ps.data.model.bean.evaluation.UnFinishTestRecordBean
import me.gkd.xs.ps.data.model.bean.evaluation.UniBackMsgBean
import me.gkd.xs.ps.ui.activity.login.LoginActivity
import me.gkd.xs.ps.ui.activity.mine.MyTestActivity
import me.gkd.xs.ps.viewmodel.request.RequestScaleViewModel
import me.gkd.xs.util.LogUtil

/**
 * Screen for one paper's details; initView must run first because it creates dialog and
 * loadService, which later calls use.
 */
class EvaluationDetail : BaseActivity<BaseViewModel>() {
    /**
     * All paper requests go through this scale view model, not the generic BaseActivity view
     * model.
     */
    private val viewModel: RequestScaleViewModel by viewModels()
    /**
     * Wraps cl_detail for loading, empty and error states; it is lateinit and is assigned in
     * initView before the first showLoading call.
     */
    private lateinit var loadService: LoadService<Any>


    /**
     * Server detail list for the current paper; only index 0 is read, it is replaced on every
     * detail response, and the start button does nothing while it is empty.
     */
    var paperList = java.util.ArrayList<PaperDetailResponse>()
    /**
     * Filled only in list mode. Finished entries are removed and position is reset to 0, so the
     * remaining first entry is always the next paper.
     */
    private var list = java.util.ArrayList<PaperListResponse.paperlistData>()
    //开始测试传入参数
    private var paperCode = "";
    /**
     * The default is replaced in both branches of loadData: "1" in list mode, otherwise the
     * Intent's sourceFlg.
     */
    private var sourceFlg = "4"
    /**
     * Part of every local file name and request key, so it must be set before any save, read or
     * delete.
     */
    private var sourceNo = ""
    /**
     * Index into list of the paper in progress; it is reset to 0 after each finished paper.
     */
    var position = 0
    private var isShowGuide = false


    /**
     * When true, onResume requests the paper state again; the finishing branches of the event
     * callback and a successful submit set it.
     */
    private var isFinish = false
    /**
     * Event-callback payloads that arrive while this is true are ignored; each branch that closes
     * the mini-program sets it back to true.
     */
    private var isClosed = true //小程序是否关闭
    /**
     * JSON of the local auto-save bean read by initUnFinishDialog; it is cleaned and sent to the
     * mini-program on "isOpen" only when sendSavedData is set.
     */
    private var scaleString = ""
    /**
     * Created in initView before initListeners attaches its listener.
     */
    lateinit var dialog: RetestDialog
    private lateinit var unimp: IUniMP
    /**
     * Set when the user picks the local auto-save record; the next "isOpen" event consumes it and
     * resets it.
     */
    private var sendSavedData = false
    /**
     * Latest submit-result JSON. saveDataToLocal and gotoUniApp write it, "submit again" parses it
     * as a request, and "abandon" clears it.
     */
    private var resultJson = ""

    /**
     * Holds at most two entries: the server temp record (saveFrom 0) and the local auto-save
     * record (saveFrom 1).
     */
    private var recordList = java.util.ArrayList<UnFinishTestRecordBean>()
    private lateinit var unFinishDialog: UnFinishTestDialog

    /**
     * Assigned only when the guidance note needs its phrase highlighted.
     */
    private lateinit var spannableStringBuilder: SpannableStringBuilder
    /**
     * Fills the header views from the first element only; the caller checks that the list is not
     * empty first.
     */
    private fun showPaperDetail(data: ArrayList<PaperDetailResponse>) {
        loadImage(
            findViewById<ImageView>(R.id.iv_test_detail),
            this@EvaluationDetail,
            data[0].paperCoverURL
        )
        findViewById<TextView>(R.id.tv_tested_num).text = data[0].testNum.toString()
        findViewById<TextView>(R.id.tv_title_num).text = data[0].questionCount.toString()
        findViewById<TextView>(R.id.tv_paper_title).text = data[0].paperName
        findViewById<TextView>(R.id.tv_introduction).text = data[0].introduction
        // The card is shown only when the trimmed note is not blank, so a note of only spaces
        // hides it.
        findViewById<CardView>(R.id.c_guidance_note).isVisible =
            data[0].guidanceNote.trim().toString() != ""

        // Highlighting needs the note to contain the phrase and the paper code to be exactly "SAS"
        // or "SDS".
        val flag =
            data[0].guidanceNote.isNotEmpty() && data[0].guidanceNote.contains("一个星期以内") && (data[0].paperCode == "SAS" || data[0].paperCode == "SDS")
        if (!flag) {
            findViewById<TextView>(R.id.tv_guidance_note).text = data[0].guidanceNote
        } else {
            spannableStringBuilder =
                SpannableStringBuilder(data[0].guidanceNote)
            // The span starts at the length of the text before the first occurrence of the phrase
            // and runs 6 characters, the phrase's own length. For a note "AB一个星期以内C", split gives
            // "AB", so characters 2 to 8 are coloured.
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.chinaHoliDay)), //设置文字颜色
                data[0].guidanceNote.split("一个星期以内")[0].length,
                data[0].guidanceNote.split("一个星期以内")[0].length + 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.tv_guidance_note).text =
                spannableStringBuilder

        }
        findViewById<TextView>(R.id.tv_cpll).text = data[0].CPLL
        findViewById<TextView>(R.id.tv_ckwx).text = data[0].CKWX
        // Tab characters are removed before SYFW is shown.
        findViewById<TextView>(R.id.tv_syfw).text = data[0].SYFW.replace("\t", "")

    }

    /**
     * 初始化有未完成测试的弹窗
     */
    private fun initUnFinishDialog() {
        // Cleared so that repeated state refreshes from onResume or the next scale do not stack
        // duplicate records.
        recordList.clear()
        // A server-side temporary record becomes entry saveFrom 0, with its progress taken from
        // paperTestProgress.
        if (paperList[0].isTmp == 1) {
            recordList.add(
                UnFinishTestRecordBean(
                    paperList[0].tmpSaveTime,
                    0,
                    paperList[0].questionCount,
                    paperList[0].paperTestProgress.toInt()
                )
            )
        }
        LogUtil.log("http initUnFinishDialog:recordList:\n$recordList")
        //自动保存数据读取
        val saveChildString =
            "AutoSave_" + AppCache.user?.userID + "_" + sourceNo + "_" + sourceFlg + "_" + paperCode + ".txt"
        val autoSaveFile = File(filesDir, saveChildString)
        // getFileStreamPath resolves to the same filesDir path, so both checks look at one file.
        if (autoSaveFile.exists() && autoSaveFile.isFile && FileUtil.fileExists(
                getFileStreamPath(saveChildString).toString()
            )
        ) {
            Log.e("http", "readSaveFile().toString():\n${readSaveFile(saveChildString)}")
            // The file is read once for the log and again for parsing; an empty read, such as
            // after an IOException, makes Gson return null, and the null check below skips it.
            val saveAutoData = Gson().fromJson(
                readSaveFile(saveChildString), PaperInforDataBean::class.java
            )
            Log.e("http", "saveAutoData:\n${saveAutoData}")
            if (saveAutoData != null) {
                // The bean is serialized again so that the "isOpen" branch can send it to the
                // mini-program.
                scaleString = Gson().toJson(saveAutoData)

                // A local record is always shown with progress 0 and the saved startDateTime.
                recordList.add(
                    UnFinishTestRecordBean(
                        saveAutoData.startDateTime, 1, paperList[0].questionCount, 0
                    )
                )
            }
        }

        // The dialog is rebuilt on every refresh so that it reflects the current recordList.
        unFinishDialog = UnFinishTestDialog(this, recordList)

        unFinishDialog.setListener(object : UnFinishTestDialog.TestActionListener {
            // Starts a new attempt; gotoUniApp(0) never reads local result files.
            override fun onStartTest() {
                gotoUniApp(0)
                unFinishDialog.dismiss()
                showLoading(loadService)
            }

            // Both choices resume with gotoUniApp(1); only the local auto-save record also flags
            // its JSON to be sent on "isOpen".
            override fun onRecordSelected(data: UnFinishTestRecordBean) {
                if (data.saveFrom == 0) {
                    gotoUniApp(1)
                } else {
                    sendSavedData = true
                    gotoUniApp(1)
                }
                unFinishDialog.dismiss()
            }
        })

        // Shown on its own only when a record exists; the start button shows it again later.
        if (recordList.isNotEmpty()) {
            unFinishDialog.show()
        }
    }


    /**
     * 读取存储文件
     */
    private fun readSaveFile(saveChildString: String): String {
        // Returns "" when reading fails. Every line gets "\n" appended, so the result ends with a
        // newline even if the file does not.
        var str = ""
        try {
            val file = File(filesDir, saveChildString)
            val readerResult = BufferedReader(FileReader(file))
            var line = readerResult.readLine()
            val sb = StringBuilder()
            while (line != null) {
                sb.append(line).append("\n")
                line = readerResult.readLine()
            }
            readerResult.close()
            str = sb.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return str
    }

    /**
     * Overwrites the file because append is false and adds a trailing newline. On IOException it
     * shows a save_fail toast and the file may not hold the data.
     */
    private fun writeFile(
        file: File,
        dataToSave: String
    ) {
        try {
            val writer =
                BufferedWriter(
                    FileWriter(
                        file,
                        false
                    )
                )
            writer.write(dataToSave)
            writer.newLine()
            writer.flush()
            writer.close()
        } catch (e: IOException) {
            e.printStackTrace()
            PromptHelper.showToast(getString(R.string.save_fail))
            Log.e("http", "保存失败：" + e.message)
        }
    }

    /**
     * saveType 0 writes msg.result to "<userID>_<sourceNo>_<sourceFlg>_<paperCode>.txt", deletes
     * the auto-save first and then closes the screen. Any other type writes the whole bean as JSON
     * to the "AutoSave_" file. The save time is stamped first, so the auto-save JSON includes it.
     */
    private fun saveDataToLocal(saveType: Int, data: UniBackMsgBean) {
        data.msg.lastSaveTime = DateFormat.format(
            "yyyy-MM-dd HH:mm:ss",
            System.currentTimeMillis()
        ).toString()


        //保存提交数据前先删除自动保存文件
        if (saveType == 0) deleteAutoSaveFile()

        // For example, user 7, sourceNo 0, sourceFlg 4 and paperCode SAS give "7_0_4_SAS.txt" or
        // "AutoSave_7_0_4_SAS.txt".
        val prefix = if (saveType == 0) "" else "AutoSave_"
        val childString = prefix + AppCache.user?.userID + "_" +
                sourceNo + "_" +
                sourceFlg + "_" +
                paperCode + ".txt"
        Log.e("http", "childString:$childString")

        val file = File(filesDir, childString)
        // The submit file holds only the result string, while the auto-save file holds the full
        // event bean.
        val dataToSave = if (saveType == 0) data.msg.result else Gson().toJson(data)


        Log.e(
            "http", "******************************************\n" +
                    "saveDataToLocal() saveType:$saveType \n " +
                    "dataToSave:$dataToSave"
        )
        // Updated for both save types, so a later "submit again" uses the latest result.
        resultJson = data.msg.result
        writeFile(file, dataToSave)

        // The screen closes only after the submit result has been written.
        if (saveType == 0) finish()
    }

    /**
     * Cannot be dismissed. Continue requests the state of the paper the caller has already moved
     * to; cancel closes the screen.
     */
    private fun showNextScaleDialog() {
        com.lxj.xpopup.XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asConfirm(
            "", getString(R.string.next_scale),
            getString(R.string.cancel),
            getString(R.string.to_continue),
            object : com.lxj.xpopup.interfaces.OnConfirmListener {
                override fun onConfirm() {
                    showLoading(loadService)
                    viewModel.getPaperState(paperCode, sourceNo, sourceFlg)
                }
            },
            object : com.lxj.xpopup.interfaces.OnCancelListener {
                override fun onCancel() {
                    finish()
                }
            },
            false
        ).show()
    }

    /**
     * Only the right button acts, opening the login screen; the other buttons just close the
     * dialog.
     */
    private fun showLoginDialog() {
        val builder = ReminderDialog.Builder()
            .setTitle(getString(R.string.remind))
            .setContent(getString(R.string.please_login_first))
            .setLeftText(getString(R.string.cancel))
            .setRightText(getString(R.string.sure))
            .setType(2)

        val reminderDialog = builder.build(this)
        reminderDialog.setListener(object : ReminderDialog.Callback2 {
            override fun onLeftClick() {
            }

            override fun onRightClick() {
                LoginActivity.Starter.start(this@EvaluationDetail)
            }

            override fun onCenterClick() {
            }

        })
        reminderDialog.show()
    }



    /**
     * Removes only the "AutoSave_" file for the current keys; a missing file is skipped without
     * logging.
     */
    private fun deleteAutoSaveFile() {
        val child =
            "AutoSave_" + AppCache.user?.userID + "_" + sourceNo + "_" + sourceFlg + "_" + paperCode + ".txt"
        val file = File(filesDir, child)
        Log.e(
            "http",
            "**************************delete file.absolutePath:${file.absolutePath}" + "*************************************"
        )

        if (file.exists() && file.isFile) {
            if (file.delete()) {
                Log.e("删除量表自动保存数据保存文件成功:", file.name)
            } else {
                Log.e("删除量表自动保存数据保存文件失败:", file.name)
            }
        }
    }

    /**
     * List mode is chosen when the Intent carries "list". Then sourceFlg is forced to "1", and the
     * keys come from list[position], whose sourceNo must not be null.
     */
    fun loadData() {
        val intent = intent
        if (IntentHelper.getPaperList(intent) != null) {
            sourceFlg = "1"
            list = IntentHelper.getPaperList(intent)!!
            position = IntentHelper.getPosition(intent)
            IntentHelper.getStartGuidelines(intent)
            IntentHelper.getFinishGuidelines(intent)
            isShowGuide = IntentHelper.isShowGuide(intent)
            paperCode = list[position].paperCode
            sourceNo = list[position].sourceNo!!
        } else {
            // A missing sourceNo extra becomes the text "null" through toString, and this maps it
            // to "0".
            paperCode = IntentHelper.getPaperId(intent)
            sourceNo =
                if (IntentHelper.getSourceNo2(intent) == "null") "0" else IntentHelper.getSourceNo2(
                    intent
                )
            IntentHelper.getAppointmentId(intent)
            sourceFlg = IntentHelper.getSourceFlg(intent)
        }
        // The paper state request runs in both modes with the keys that were just set.
        showLoading(loadService)
        viewModel.getPaperState(
            paperCode, sourceNo, sourceFlg
        )
    }


    /**
     * isTmp 0 starts a fresh test and returns early; any other value resumes from the local submit
     * file or from the server.
     */
    fun gotoUniApp(isTmp: Int, answerData: PaperInforDataBean? = null) {
        if (isTmp == 0) {//直接从非本地存储的文件读取
            // 优先从 asset 读取
            val allAssetNames = AssetJsonReader.listJsonNames(this)

            // A bundled JSON named after the paper code lets a fresh test start without a network
            // request.
            if (allAssetNames.contains(paperList[0].paperCode)) {
                val json = AssetJsonReader.readAssetText(
                    this@EvaluationDetail, paperList[0].paperCode + ".json"
                )
                val jsonBean = Gson().fromJson(json, PaperInforDataBean::class.java)
                LogUtil.log("getPaperInfoApp()   " + sourceNo + "     " + jsonBean.sourceNo)

                // The Intent's sourceNo replaces the bundled value only when it is not empty.
                if (sourceNo != "") jsonBean.sourceNo = sourceNo
                // Bundled papers launch with request code 100, the code onActivityResult handles
                // to advance the list.
                TestNewActivity.TestLauncher.start(this@EvaluationDetail, 100, jsonBean, sourceFlg)
                return
            } else {
                showLoading(loadService)
                viewModel.getPaperInfoApp(
                    paperCode, sourceNo, sourceFlg
                )
                return
            }

        }
        // Reads the submit-result file written by saveDataToLocal(0), which has no "AutoSave_"
        // prefix, and parses it as paper data.
        val saveChildString =
            AppCache.user?.userID + "_" + sourceNo + "_" + sourceFlg + "_" + paperCode + ".txt"
        if (FileUtil.fileExists(getFileStreamPath(saveChildString).toString())) {
            val saveChildString2 =
                AppCache.user?.userID + "_" + sourceNo + "_" + sourceFlg + "_" + paperCode + ".txt"
            resultJson= readSaveFile(saveChildString2)
            Log.e("http", "解析 json:${resultJson}")

            // If parsing throws, the code falls back to the server with isTmp sent as text.
            try {
                showLoading()
                val paperData = Gson().fromJson(resultJson, PaperInforDataBean::class.java)
                TestNewActivity.TestLauncher.start(this@EvaluationDetail, 100, paperData, sourceFlg)
            } catch (e: Exception) {

                Log.e("解析错误", e.message!!)
                //本地文件解析失败则请求网络
                showLoading(loadService)
                viewModel.getPaperInfoApp(
                    paperCode, sourceNo, sourceFlg, isTmp.toString()
                )

            }
        } else {
            //本地文件不存在则请求网络
            showLoading(loadService)
            // With no local file, the server supplies the resume data.
            viewModel.getPaperInfoApp(
                paperCode, sourceNo, sourceFlg, isTmp.toString()
            )
        }
    }

    /**
     * dialog must already exist; initView creates it before calling this method.
     */
    fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.test_start).setOnClickListener {
            // Repeated taps inside ClickGuard's window are ignored.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            if (AppCache.isLoggedIn) {
                if (paperList.isEmpty()) return@setOnClickListener
                // A fresh start happens only when there is neither a server temp record nor a
                // local record; otherwise the user chooses in the unfinished dialog, which exists
                // because paperList is not empty.
                if (paperList[0].isTmp != 1 && recordList.isEmpty()) gotoUniApp(
                    0
                )
                else unFinishDialog.show() //恢复记录对话
            } else {
                showLoginDialog()
            }
        }
        dialog.setListener(object : RetestDialog.RetestListener {
            override fun onRestartTest() {
                gotoUniApp(0)
            }

            override fun onContinueTest() {
                gotoUniApp(1)
            }
        })
        // Registered on the SDK singleton and cleared in onDestroy. The payload is parsed before
        // the isClosed check, so every event is parsed even when it is then ignored.
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack { s, d, data, dcUniMPJSCallback ->
            //s 事件类型，d 开发者自定义，data 是接收到的数据

            val uniBackMsgBean = Gson().fromJson(
                data.toString(), UniBackMsgBean::class.java
            )
            Log.e("http", "小程序返回的data:${uniBackMsgBean.msg.paperName}")
            if (isClosed) {
                return@setOnUniMPEventCallBack
            }
            when (uniBackMsgBean.msg.backType) {
                "submitFail" -> { //提交失败
                    // The mini-program is closed, and a non-empty result is kept as the submit
                    // file, which also closes this screen.
                    unimp.closeUniMP()
                    isClosed = true
                    isFinish = false

                    if (!uniBackMsgBean.msg.result.isNullOrEmpty()) {
                        saveDataToLocal(0, uniBackMsgBean)
                    }
                }

                "back" -> {
                    unimp.closeUniMP()
                    isClosed = true
                    isFinish = true

                }

                "saveAuto" -> {
                    // The mini-program stays open; only a non-empty autoSaveData writes the
                    // auto-save file.
                    isFinish = false

                    if (!uniBackMsgBean.msg.autoSaveData.isNullOrEmpty()) {
                        //自动保存数据写入固定文件
                        saveDataToLocal(1, uniBackMsgBean)
                    }
                }

                "isOpen" -> {
                    Log.e("http", "isOpen")
                    Log.e("http", "unimp.sendUniMPEvent(\"saveAuto\", scaleString):\n${scaleString}")
                    isFinish = false

                    //将"\"\"替换
                    scaleString = scaleString.replace("null", "\"\"").replace("\\\"", "\"")
                        .replace("\\\"", "\"")
                    if (scaleString.isNotEmpty() && scaleString.endsWith("\"")) {
                        scaleString = scaleString.substring(1, scaleString.length - 1)
                    }

                    // An empty string is sent unless the user picked the local auto-save record.
                    val str = if (sendSavedData) scaleString.trim() else ""
                    unimp.sendUniMPEvent("saveAuto", str)
                    sendSavedData = false
                }

                "finish" -> { //提交成功
                    // After a successful submit the auto-save file is deleted. In list mode the
                    // next paper is offered, or the screen closes once all are done; otherwise the
                    // screen just closes.
                    unimp.closeUniMP()
                    isClosed = true
                    deleteAutoSaveFile()
                    if (list.isNotEmpty()) {
                        isFinish = false
                        list.removeAt(position)
                        isShowGuide = false
                        position = 0
                        if (list.isNotEmpty()) {
                            paperCode = list[position].paperCode
                            sourceNo = list[position].sourceNo!!
                            showNextScaleDialog()
                        } else {
                            PromptHelper.showToast(getString(R.string.finish_all_publish))
                            finish()
                        }
                    } else {
                        isFinish = true
                        finish()
                    }
                }


                "toReport" -> { //跳转报告页
                    // Closes the mini-program, removes the auto-save and opens MyTestActivity with
                    // 1 before closing this screen.
                    unimp.closeUniMP()
                    isClosed = true
                    deleteAutoSaveFile()
                    isFinish = true
                    MyTestActivity.Launcher.start(this@EvaluationDetail, 1)
                    finish()
                }
                else -> {
                    // Any other backType is treated like "back".
                    unimp.closeUniMP()
                    isClosed = true
                    isFinish = true
                }
            }
        }

    }

    override fun observeData() {
        viewModel.paperDetailListLiveData.observe(this@EvaluationDetail) { data ->
            parseState(data, { list ->
                loadService.showSuccess()
                // paperList is replaced even by an empty response; the view and dialog are
                // refreshed only when data exists.
                paperList = list
                if (list.size > 0) {
                    showPaperDetail(list)
                    initUnFinishDialog()
                }
            }, {
                showError(loadService, it.errorMsg)
            })
        }

        // 查询试卷详情观察者
        viewModel.paperInfoLiveData.observe(this@EvaluationDetail) { dataState ->
            loadService.showSuccess()
            val answerData = dataState.data
            if (dataState.isSuccess && answerData != null) {
                TestNewActivity.TestLauncher.start(this@EvaluationDetail, 100, answerData, sourceFlg)
            } else {
                PromptHelper.showToast(dataState.errorMsg)
            }
        }
        // 提交观察者
        viewModel.submitResultLiveData.observe(this@EvaluationDetail) { dataState ->
            val saveChildString =
                AppCache.user?.userID + "_" + sourceNo + "_" + sourceFlg + "_" + paperCode + ".txt"
            val file = File(filesDir, saveChildString)
            dismissLoading()
            // On success the submit file is deleted, isFinish is set, and in list mode the next
            // paper is offered.
            if (dataState.isSuccess) {
                PromptHelper.showToast(getString(R.string.submitted_successfully))

                if (file.exists() && file.isFile) {//删除提交数据保存文件
                    if (file.delete()) {
                        Log.e("删除量表提交数据保存文件成功:", file.name)
                    } else {
                        Log.e("删除量表提交数据保存文件失败:", file.name)
                    }
                }

                isFinish = true
                if (list.isNotEmpty()) {
                    list.removeAt(position)
                    isShowGuide = false
                    position = 0
                    if (list.isNotEmpty()) {
                        paperCode = list[position].paperCode
                        sourceNo = list[position].sourceNo!!
                        showNextScaleDialog()
                    } else {
                        PromptHelper.showToast(getString(R.string.finish_all_publish))
                        finish()
                    }
                }
            } else {
                //提交失败后的操作
                val mMsg: List<String> = listOf(
                    getString(R.string.submit_again),
                    getString(R.string.submit_later),
                    getString(R.string.abandon_the_test)
                )

                // Cannot be dismissed. Indices 0, 1 and 2 are submit again, submit later and
                // abandon.
                com.lxj.xpopup.XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                    .asCenterList(
                        getString(R.string.submit_fail_remind),
                        mMsg.toTypedArray(),
                        object : com.lxj.xpopup.interfaces.OnSelectListener {
                            override fun onSelect(index: Int, text: String) {
                                when (index) { //提交弹窗的目序从 0开始
                                    0 -> {
                                        // Resubmits the kept resultJson, parsed as the submit
                                        // request type.
                                        showLoading()
                                        //json转json对象
                                        val data = Gson().fromJson(
                                            resultJson,
                                            SubmitAPPResponse.Request::class.java
                                        )
                                        viewModel.submitPaper(data)
                                    }

                                    1 -> {
                                        // Keeps the submit file so that a later resume can read
                                        // it.
                                        finish()
                                    }

                                    2 -> {
                                        // Abandoning deletes the submit file and clears
                                        // resultJson, so a retry has no data.
                                        if (file.exists() && file.isFile) {//删除提交数据保存文件
                                            if (file.delete()) {
                                                Log.e("删除量表提交数据保存文件成功:", file.name)
                                            } else {
                                                Log.e("删除量表提交数据保存文件失败:", file.name)
                                            }
                                        }
                                        resultJson=""
                                    }
                                }

                            }
                        })
                    .show()
            }

        }
    }

    /**
     * Only request 100 with RESULT_OK in list mode moves to the next paper; single-paper mode
     * changes nothing here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (list.isNotEmpty()) {
                    list.removeAt(position)
                    isShowGuide = false
                    position = 0
                    if (list.isNotEmpty()) {
                        paperCode = list[position].paperCode
                        sourceNo = list[position].sourceNo!!
                        showNextScaleDialog()
                    } else {
                        PromptHelper.showToast(getString(R.string.finish_all_publish))
                        finish()
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Clears the global SDK callback so that it no longer refers to this activity.
     */
    override fun onDestroy() {
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(null)
        super.onDestroy()
    }

    override fun onResume() {
        // After a finished or closed test, the state is requested again so the record dialog
        // matches the server.
        if (isFinish) {
            showLoading(loadService)
            viewModel.getPaperState(paperCode, sourceNo, sourceFlg)
        }
        super.onResume()
    }

    /**
     * Order matters: dialog and loadService are created before loadData and initListeners use
     * them.
     */
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init()
        dialog = RetestDialog(this)
        // 初始化小程序配置
        val myConfig = DCSDKInitConfig.Builder()
            .setCapsule(false)
            .setEnableBackground(false)
            .build()
        val loadSir = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(EmptyCallback())
            .addCallback(ErrorCallback())
            .build()
        // Retry from the error state runs the full loadData again, including reading the Intent.
        loadService = loadSir.register(
            findViewById<ConstraintLayout>(R.id.cl_detail), object : Callback.OnReloadListener {
            override fun onReload(v: View) {
                showLoading(loadService)
                loadData()
            }
        }
        )
        showLoading(loadService)
        loadData()
        initListeners()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_evaluation_detail
    }

    /**
     * Keys written by start and startForList must match the getters; loadData decides the mode by
     * whether "list" is present.
     */
    object IntentHelper {
        fun start(
            context: Context,
            paperId: String,
            sourceFlg: String,
            sourceNo: String?,
            appointmentID: String?
        ) {
            val intent = Intent(context, EvaluationDetail::class.java)
            intent.putExtra("sourceFlg", sourceFlg)
            intent.putExtra("paperID", paperId)
            intent.putExtra("sourceNo", sourceNo)
            intent.putExtra("appointmentID", appointmentID)
            context.startActivity(intent)
        }

        /**
         * A missing extra returns the text "null", not null.
         */
        fun getAppointmentId(intent: Intent): String {
            return intent.getStringExtra("appointmentID").toString()
        }


        /**
         * List mode passes no paperID or sourceFlg, so loadData takes them from the list entries.
         */
        fun startForList(
            context: Context,
            list: ArrayList<PaperListResponse.paperlistData>,
            position: Int,
            startGuidelines: String,
            finishGuidelines: String,
            isShowGuide: Boolean
        ) {
            val intent = Intent(context, EvaluationDetail::class.java)
            intent.putExtra("list", list)
            intent.putExtra("position", position)
            intent.putExtra("startGuidelines", startGuidelines)
            intent.putExtra("finishGuidelines", finishGuidelines)
            intent.putExtra("isShowGuide", isShowGuide)
            context.startActivity(intent)
        }

        fun getFinishGuidelines(intent: Intent): String {
            return intent.getStringExtra("finishGuidelines").toString().trim()
        }

        /**
         * Defaults to true when the extra is missing.
         */
        fun isShowGuide(intent: Intent): Boolean {
            return intent.getBooleanExtra("isShowGuide", true)
        }

        fun getStartGuidelines(intent: Intent) : String {
            return intent.getStringExtra("startGuidelines").toString().trim()
        }

        fun getPaperId(intent: Intent): String {
            return intent.getStringExtra("paperID").toString()
        }

        fun getPaperList(intent: Intent): java.util.ArrayList<PaperListResponse.paperlistData>? {
            return intent.getParcelableArrayListExtra("list")
        }

        /**
         * Defaults to the first entry when the extra is missing.
         */
        fun getPosition(intent: Intent): Int {
            return intent.getIntExtra("position", 0)
        }

        fun getSourceNo2(intent: Intent): String {
            return intent.getStringExtra("sourceNo").toString()
        }

        fun getSourceFlg(intent: Intent): String {
            return intent.getStringExtra("sourceFlg").toString()
        }
    }
}
