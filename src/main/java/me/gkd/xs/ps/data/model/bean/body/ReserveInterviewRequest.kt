/*
 * Carries an interview reservation body; every field has a default, so an instance can be built
 * with no arguments.
 */
package me.gkd.xs.ps.data.model.bean.body

data class ReserveInterviewRequest(
    var interviewDate: String = "",//预约日期
    var from: String = "",//开始时间
    var to: String = "",//结束时间
    var userID: String = "",//用户id
    var type: Int = 1,//默认为1
    var sourceNo: String = "",
)
