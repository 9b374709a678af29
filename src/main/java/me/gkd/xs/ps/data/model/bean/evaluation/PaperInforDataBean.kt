/*
 * Holds one evaluation paper's identifiers, submission flags, time limits and counters, its
 * question list, and progress entries for papers in its package.
 */
package me.gkd.xs.ps.data.model.bean.evaluation

import java.io.Serializable
import java.util.ArrayList

/**
 * Every property has a default, so a no-argument instance exists; Java serialization also needs
 * QuestionListBean and ProgressBean to be Serializable.
 */
data class PaperInforDataBean(
    var EndDateTime: String = "",
    var packageName: String = "",
    var Guide: String = "",
    var IsMissQuestion: Boolean = false,
    var IsSkip: Boolean = false,
    var IsSubmit: String = "",
    var ModuleID: String = "",
    var PaperID: String = "",
    var paperName: String = "",
    var PaperResultID: String = "",
    var paperTestProgress: Int = 0,
    var QuestionList: MutableList<QuestionListBean> = ArrayList(), //题目列表
    var QuestionTimeLimit: Int = 0, //题目时间
    var QuestionTimekeeping: Int = 0,
    var sourceNo: String = "",
    var startDateTime: String = "",
    var TimeLimit: Int = 0,
    var Timekeeping: Int = 0,
    var userID: String = "",
    var tpmsPackagePapers: MutableList<ProgressBean> = ArrayList()
) : Serializable
