/*
 * Query fields for a leave list, every value a string defaulting to empty, page values included.
 */
package me.gkd.xs.ps.data.model.bean.body.application

data class ShowCounselorLeaveBean(
    var entity: String = "",
    var pageSize: String = "",
    var pageIndex: String = "",
    var realName:String = "",
    var deptName:String = "",
    var status:String = "",
)
