/*
 * Models an interview date list: a flag, a list of dated time-slot entries, and a request built
 * from one user ID.
 */
package me.gkd.xs.ps.data.model.bean.body

data class QueryInterviewDateListResponse(
        var flag: Int = 0,
        var list: MutableList<ListDataBean> = mutableListOf()
) {
    /**
     * Entries nest: sw, xw and ws each hold further entries of this same type.
     */
    data class ListDataBean(
            var interviewDate: String = "",//面试日期
            var restCount: String = "",//可预约数
            var from: String = "",//	时间段起始时间
            var to: String = "",//	时间段结束时间
            var queueCount: String = "",// 排队总人数
            var DayPeriod: Int = 0,
            var flag: Int = 0,
            var sw: MutableList<ListDataBean> = mutableListOf(),
            var xw: MutableList<ListDataBean> = mutableListOf(),
            var ws: MutableList<ListDataBean> = mutableListOf(),
            var isSelect: Boolean = false//是否选中
    )

    /**
     * userID has no default, so it must be passed.
     */
    data class Request(
            var userID: String//	员工编号
    )
}
