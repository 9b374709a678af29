/*
 * Mutable body holding five star ratings, an impression, a suggestion and three identifying keys.
 */
package me.gkd.xs.ps.data.model.bean.body

/**
 * All five ratings default to 1 and every string to empty.
 */
data class SubmitCommentRequest(
    var ConsultAnswerKey: String = "",
    var userID: String = "",
    var Counselor : String = "",
    var FiveStar1: Int = 1,
    var FiveStar2: Int = 1,
    var FiveStar3: Int = 1,
    var FiveStar4: Int = 1,
    var FiveStar5: Int = 1,
    var ServiceImpress: String = "",
    var Suggestion: String = "",
)
