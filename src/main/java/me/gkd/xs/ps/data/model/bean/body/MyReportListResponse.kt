/*
 * Plain data holder for per-category difficulty selections with free-text "other" fields, contact
 * details, a status and a list of category definitions; every field has a default, so a
 * no-argument instance is possible.
 */
package me.gkd.xs.ps.data.model.bean.body

import java.io.Serializable

data class MyReportListResponse(
    var allDifficultyList: List<AllDifficultyList> = arrayListOf(),
    var studyDifficulty: String = "",
    var studyDifficultyOther: String = "",
    var lifeDifficulty: String = "",
    var lifeDifficultyOther: String = "",
    var contactDifficulty: String = "",
    var contactDifficultyOther: String = "",
    var developDifficulty: String = "",
    var developDifficultyOther: String = "",
    var psyDifficulty: String = "",
    var psyDifficultyOther: String = "",
    var difficultDetail: String = "",
    var alertPhone: String = "",
    var alertName: String = "",
    var urgentContact: String = "",
    var urgentContactPhone: String = "",
    var relation: String = "",
    var status: String = "",
    var reportDeptApp: Int = 0,
) : Serializable {

    /**
     * Holds only a user id and, unlike the other two classes, does not implement Serializable.
     */
    data class Request(
        var userId: String = "",
    )

    /**
     * Serializable is needed here too, because the outer object's allDifficultyList holds these.
     */
    data class AllDifficultyList(
        var titleC: String = "",
        var titleE: String = "",
        var list: List<String> = arrayListOf(),
        var other: String = ""
    ) :
        Serializable
}
