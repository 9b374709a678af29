/*
 * Carries an Authorization string, a LoginResponseBean user record, and back and language strings.
 * Every field has a default, so it can be built with no arguments.
 */
package me.gkd.xs.ps.data.model.bean.mine

import me.gkd.xs.ps.data.model.bean.LoginResponse

data class ToWebUserInfo(
    var Authorization: String = "",
    var UserInfo: LoginResponse.LoginResponseBean = LoginResponse.LoginResponseBean(),
    var back: String = "",
    var language: String = "",
)
