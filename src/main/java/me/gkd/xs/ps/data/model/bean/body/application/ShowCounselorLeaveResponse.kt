package me.gkd.xs.ps.data.model.bean.body.application

/**
 * Holds an Int count and a result list, defaulting to zero and empty.
 */
data class ShowCounselorLeaveResponse(
    var counts: Int = 0,
    var lists: ArrayList<ShowCounselorLeaveResponseBean> = arrayListOf()
)
