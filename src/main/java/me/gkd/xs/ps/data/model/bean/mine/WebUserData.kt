/*
 * Holds an Authorization string, a LoginResponseBean user record and a back string. It has the
 * same fields as ToWebUserInfo except language.
 */
package me.gkd.xs.ps.data.model.bean.mine

import me.gkd.xs.ps.data.model.bean.LoginResponse

data class WebUserData(
    var Authorization: String = "",
    var UserInfo: LoginResponse.LoginResponseBean = LoginResponse.LoginResponseBean(),
    var back: String = ""
)
