package me.gkd.xs.ps.data.model.bean.evaluation

import java.io.Serializable

/**
 * 试卷详情
 */
data class PaperDetailInfoDataBean(
    var PaperResultID: String = "", //试卷结果ID
    var ModuleID: String = "", //试卷所属模块ID
    var sourceNo: String = "", //试卷所属模块来源
    var PaperID: String = "", //试卷ID
    var paperName: String = "", //试卷名称
    var Timekeeping: Int = 0, //累计用时
    var TimeLimit: Int = 0, //限制时长
    var QuestionTimekeeping: Int = 0, //累计用时
    var QuestionTimeLimit: Int = 0, //限制时长
    var Guide: String = "", //试卷引导说明
    var IsMissQuestion: Boolean = false, //是否漏题，默认false,不漏题
    var skip: Boolean = false, //是否跳过,默认false,不跳过
    var IsSkip: Boolean = false, //是否跳过，默认false不跳过
    var startDateTime: String = "", //开始时间
    var EndDateTime: String = "", //结束时间
    var paperTestProgress: Int = -1, //当前要做的题目
    var IsSubmit: String = "-1", //是否做完全部题目 0否 1是
    var paperCoverURL: String = "", //试卷封面图片
    var publishSubject: String = "", //试题主题
    var startGuidelines: String = "", //开始环节须知
    var finishGuidelines: String = "", //结束环节须知
    var QuestionList: ArrayList<QuestionDataBean> = arrayListOf() //试卷问题结果列表
) : Serializable {
    /**
     * Kept Serializable because the outer bean's QuestionList holds these. Serializing a paper
     * with a non-serializable question throws NotSerializableException. All fields have defaults,
     * so a bean can be built with no arguments and every field starts non-null.
     */
    data class QuestionDataBean(
        var QuestionID: String = "", //题目ID
        var QuestionType: Int = 1, //题目类型
        var PLineNumber: Int = 0, //行所属的父行
        var PQuestionName: String = "", //父问题名称
        var QuestionName: String = "", //问题名称
        var QuestionImgPath: String = "", //问题图片地址
        var TimeLimit: Int = 0, //题目时长
        var LineNumber: Int = 1, //行号
        var QuestionLineNumber: Int = 1, //问题行数
        var PreQuestionNumber: Int = -1, //上一条题目
        var IsAnswer: Int = 0, //是否作答过了， 1是 0否
        var startTime: String = "", //开始作答时间
        var endTime: String = "", //作答完成的时间
        var SelectAnsID: String = "-1", //已选中答案的ID
        var AnswerList: ArrayList<AnswerListDataBean> = arrayListOf(), //答案列表
    ) : Serializable

    /**
     * Answers nest through their own AnswerList, and serialization walks the whole tree, so an
     * empty list ends a branch. ChildSelectAns is typed Any, so every element added must itself be
     * Serializable, or writing the paper fails at runtime.
     */
    data class AnswerListDataBean(
        var answerimgpath: String = "", //材料图片地址
        var answerscorer: String = "", //材料录入内容
        var AnswerID: String = "", //答案ID
        var QuestionID: String = "", //问题ID
        var PAnswerID: String = "", //父答案ID
        var AnswerName: String = "", //问题答案
        var LetterNumber: String = "", //选项字母序号
        var AnswerType: Int = 0, //答案类型
        var AnswerScore: Int = 0, //答案得分
        var AnsOptionType: Int = 1, //选项类型：单选 、多选 、横排 、竖排
        var AnswerResult: String = "", //答案结果
        var AnswerChecked: Boolean = false, //默认false;是否选中
        var LineNumber: Int = 1, //行号
        var SkipToQuestionNumber: Int = 0, //跳转到某一个问题的行号,为0时表示不跳转
        var SkipToQuestionID: String = "", //跳转到某一个问题的ID
        var SelectAnsID: String = "", //已选中答案的ID
        var ChildSelectAns: ArrayList<Any> = arrayListOf(), //已选中答案的ID:多选 用,分割AnswerID
        var AnswerList: ArrayList<AnswerListDataBean> = arrayListOf() //子答案列表
    ) : Serializable

}
