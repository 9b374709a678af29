/*
 * Event key here is a String defaulting to "0", alongside two integer flags.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class AddEventRegisterRequest (
    var eventKey:String = "0",
    var status:String = "",
    var flag:Int  = 0,
    var SourceFlg:Int = 0

)
