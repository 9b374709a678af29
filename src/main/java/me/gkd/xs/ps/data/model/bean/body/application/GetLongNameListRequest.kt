/*
 * Request holding one counselor name string, which defaults to empty.
 */
package me.gkd.xs.ps.data.model.bean.body.application

data class GetLongNameListRequest(
    var Counselor:String=""//咨询师姓名
)
