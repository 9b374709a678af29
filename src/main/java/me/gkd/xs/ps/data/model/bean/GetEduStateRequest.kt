/*
 * Carries a user ID, paper ID and source number, all required non-null strings with no defaults.
 */
package me.gkd.xs.ps.data.model.bean

data class GetEduStateRequest(
    var userID: String,
    var PaperID:String,
    var sourceNo:String
)
