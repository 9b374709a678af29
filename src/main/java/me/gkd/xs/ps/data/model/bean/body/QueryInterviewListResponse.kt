package me.gkd.xs.ps.data.model.bean.body

data class QueryInterviewListResponse(
        var Flag: Int = 0,
        var List: MutableList<ListData> = mutableListOf()
) {
    /**
     * A no-arg construction leaves empty strings and ScheduleNo 0; CurrentRank is text, so parse
     * it before ordering numerically.
     */
    data class ListData(
            var InterviewDate: String = "",
            var Duration: String = "",
            var InterviewTimeBegin: String = "",
            var InterviewTimeEnd: String = "",
            var ScheduleNo: Int = 0,
            var Status: String = "",
            var AppointDate: String = "",//预约时间
            var UserID: String = "",
            var KeyNo: String = "",
            var CurrentRank: String = "",//预约队列排序
            var TencentLink: String = ""//腾讯会议链接

    )
}
