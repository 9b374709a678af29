package me.gkd.xs.ps.data.model.bean

/**
 * Every field defaults to zero or an empty string, so an instance can be built without arguments
 * and holds no nulls.
 */
data class GetEduStateResponse(

    var paperTestProgress: Int = 0,
    var tmpSaveTime: String="",

    var PaperCode: String="",
    var PaperName: String="",

    var LineNumber: Int=0,
    var PaperCoverURL: String="",
    var PaperContentURL: String="",
    var PaperRecommend: String="",
    var TestNum: Int=0,
    var SourceNo: String="",
    var SourceFlg: String="",
    var QuestionCount: Int=0,
    var Introduction: String="",
    var GuidanceNote: String="",
    var CPLL: String="",
    var CKWX: String="",
    var SYFW: String="",
    var CSXG: String="",
    var IsTmp: Int=0,
    var Finish: String = "",
    var FavoriteState: String = "")
