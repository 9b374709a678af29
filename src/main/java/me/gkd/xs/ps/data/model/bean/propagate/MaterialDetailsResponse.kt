package me.gkd.xs.ps.data.model.bean.propagate

/**
 *@description 视频详情信息
 */
data class MaterialDetailsResponse(
    /**
     *@description 视频key
     */
    var materialKey: String = "",
    /**
     *@description 标题
     */
    var materialName: String = "",
    var materialType: String = "",
    /**
     *@description 评论数量
     */
    var commentStatistic: String = "",
    /**
     *@description 转发数量
     */
    var forwardingVolume: String = "",
    /**
     *@description 点赞数量
     */
    var likes: String = "",
    /**
     *@description 视频地址
     */
    var materialPath: String = "",
    /**
     *@description 是否点赞 0 否 1 是
     */
    var isLiked: Int = 0
)
