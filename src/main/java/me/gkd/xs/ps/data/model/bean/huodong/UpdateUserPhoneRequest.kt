/*
 * Carries a user ID and phone number; both must be passed because neither has a default.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class UpdateUserPhoneRequest(
    var userID: String,
    var phone: String
)
