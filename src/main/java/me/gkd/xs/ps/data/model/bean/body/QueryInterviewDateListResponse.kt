package me.gkd.xs.ps.data.model.bean.body

data class QueryInterviewDateListResponse(
        var Flag: Int = 0,
        var List: MutableList<ListDataBean> = mutableListOf()
) {
    /**
     * Nests itself via SW, XW and WS; counts are strings, so parse them before comparing.
     */
    data class ListDataBean(
            var InterviewDate: String = "",//面试日期
            var RestCount: String = "",//可预约数
            var From: String = "",//	时间段起始时间
            var To: String = "",//	时间段结束时间
            var QueueCount: String = "",// 排队总人数
            var DayPeriod: Int = 0,
            var Flag: Int = 0,
            var SW: MutableList<ListDataBean> = mutableListOf(),
            var XW: MutableList<ListDataBean> = mutableListOf(),
            var WS: MutableList<ListDataBean> = mutableListOf(),
            var IsSelect: Boolean = false//是否选中
    )

    /**
     * UserID has no default, so it must always be given.
     */
    data class Request(
            var UserID: String//	员工编号
    )
}
