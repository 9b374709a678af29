package me.gkd.xs.ps.data.model.bean.evaluation

import com.chad.library.adapter.base.e.b

/**
 * Every field except paper has a default, so paper must always be given when constructing one.
 */
data class PaperPublishListResponse(
    var PublishID: String = "",
    var PublishSubject: String = "",
    var StartGuidelines: String = "",
    var FinishGuidelines: String = "",
    var ValidStartDate: String = "",
    var ValidEndDate: String = "",
    var IsNickName: String = "",
    var IsShowGuide: Boolean = true,
    var Count: Int = 0,

    var paper: ArrayList<PaperListResponse.paperlistData>
): b {

    override val isHeader: Boolean
        get() = isHeader

    /**
     * The paper list holds PaperListResponse.paperlistData items, not this nested Paper type.
     */
    data class Paper(
        var SourceNo: String,
        var PaperCode: String,
        var PaperName: String,
        var TestNum: String,
        var PaperRecommend: String,
        var PaperCoverURL: String,
        var PaperContentURL: String,
        var LineNumber: Int,
        var State: Int
    )

    data class Request(
        var UserID: String,
        var DeptID: String,
        var SourceFlg: String
    )
}
