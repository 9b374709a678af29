package me.gkd.xs.ps.data.model.bean.huodong

/**
 * IsTest is a string flag, "1" or "0", not a Boolean.
 */
data class GetEventPaperResponseBean(
    var PaperCode :String = "", //组卷编号
    var PaperName :String = "", //组卷名称
    var IsTest :String = "", //测验 1是 0否
    var PaperRecommend :String = "" //试卷推荐码
)
