package me.gkd.xs.ps.data.model.bean.circle

/**
 * 加入或退出圈子请求
 */
data class JoinLeaveCircleRequest(
    /**
     * 圈键
     */
    var circleKey: Int = 0,

    /**
     * 标志
     */
    var flag: String = "",
)
