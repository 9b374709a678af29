package me.gkd.xs.ps.data.model.bean.huodong

/**
 * IsTest is a string flag, "1" or "0", not a Boolean.
 */
data class GetEventPaperResponseBean(
    var paperCode :String = "", //组卷编号
    var paperName :String = "", //组卷名称
    var isTest :String = "", //测验 1是 0否
    var paperRecommend :String = "" //试卷推荐码
)
