/*
 * Models an interview list result: a flag and entries giving date, time range, schedule number,
 * status, queue rank and meeting link.
 */
package me.gkd.xs.ps.data.model.bean.body

data class QueryInterviewListResponse(
        var flag: Int = 0,
        var list: MutableList<ListData> = mutableListOf()
) {
    /**
     * Every field has a default, so an entry can be built empty.
     */
    data class ListData(
            var interviewDate: String = "",
            var Duration: String = "",
            var interviewTimeBegin: String = "",
            var interviewTimeEnd: String = "",
            var scheduleNo: Int = 0,
            var status: String = "",
            var appointDate: String = "",//预约时间
            var userID: String = "",
            var keyNo: String = "",
            var currentRank: String = "",//预约队列排序
            var tencentLink: String = ""//腾讯会议链接

    )
}
