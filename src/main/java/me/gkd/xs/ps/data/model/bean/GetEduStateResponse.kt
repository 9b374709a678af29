/*
 * Holds one paper's state: test progress, temporary-save data, paper details and content URLs,
 * counts, and finish and favorite flags. Every property has a default, so an instance can be built
 * with no arguments.
 */
package me.gkd.xs.ps.data.model.bean

data class GetEduStateResponse(

    var paperTestProgress: Int = 0,
    var tmpSaveTime: String="",

    var paperCode: String="",
    var paperName: String="",

    var LineNumber: Int=0,
    var paperCoverURL: String="",
    var PaperContentURL: String="",
    var paperRecommend: String="",
    var testNum: Int=0,
    var sourceNo: String="",
    var SourceFlg: String="",
    var questionCount: Int=0,
    var introduction: String="",
    var guidanceNote: String="",
    var CPLL: String="",
    var CKWX: String="",
    var SYFW: String="",
    var CSXG: String="",
    var isTmp: Int=0,
    var finish: String = "",
    var favoriteState: String = "")
