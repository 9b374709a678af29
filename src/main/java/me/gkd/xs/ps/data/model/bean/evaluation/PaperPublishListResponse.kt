/*
 * Holds one published evaluation (its subject, start and finish guidance, validity dates and
 * attached papers) and implements SectionEntity so that a sectioned list adapter can show it as a
 * row.
 */
package me.gkd.xs.ps.data.model.bean.evaluation

import com.chad.library.adapter.base.entity.SectionEntity

data class PaperPublishListResponse(
    var PublishID: String = "",
    var publishSubject: String = "",
    var startGuidelines: String = "",
    var finishGuidelines: String = "",
    var ValidStartDate: String = "",
    var validEndDate: String = "",
    var IsNickName: String = "",
    var isShowGuide: Boolean = true,
    var Count: Int = 0,

    var paper: ArrayList<PaperListResponse.paperlistData>
): SectionEntity {

    /**
     * Always false, so a sectioned adapter never draws an instance as a section header.
     */
    override val isHeader: Boolean
        get() = false

    data class Paper(
        var sourceNo: String,
        var paperCode: String,
        var paperName: String,
        var testNum: String,
        var paperRecommend: String,
        var paperCoverURL: String,
        var PaperContentURL: String,
        var LineNumber: Int,
        var state: Int
    )

    /**
     * Carries the user, department and source flag as three strings.
     */
    data class Request(
        var userID: String,
        var deptID: String,
        var SourceFlg: String
    )
}
