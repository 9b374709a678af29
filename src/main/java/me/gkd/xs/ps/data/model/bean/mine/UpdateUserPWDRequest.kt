/*
 * Needs userID, type, pwd and PwdSTwo at construction, while code and phone default to empty
 * strings.
 */
package me.gkd.xs.ps.data.model.bean.mine

data class UpdateUserPWDRequest(
    var userID: String,
    var type: String,
    var pwd: String,
    var PwdSTwo: String,
    var code: String = "",
    var phone: String = "",
)
