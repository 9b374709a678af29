/*
 * Holds userID and six fields suffixed with 2; none of them has a default, so callers must pass
 * all seven.
 */
package me.gkd.xs.ps.data.model.bean.mine

data class ActivationUserRequest(
    var userID:String,
    var UserID2:String,//用户ID
    var DeptID2:String,
    var RealName2:String,
    var Phone2:String,
    var Email2:String,
    var IDCard2:String
)
