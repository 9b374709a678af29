package me.gkd.xs.ps.data.model.bean.circle

/**
 * 喜欢内容请求
 */
data class LikeContentRequest(
    /**
     * 内容键
     */
    var contentKey: Int = 0,
)
