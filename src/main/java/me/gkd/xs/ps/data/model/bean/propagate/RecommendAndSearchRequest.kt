package me.gkd.xs.ps.data.model.bean.propagate

/**
 *@description 推荐列表请求bean
 */
data class RecommendAndSearchRequest(
    /**
     *@description 页数
     */
    var pageIndex: String = "",
    /**
     *@description 单页展示个数
     */
    var pageSize: String = "",
    /**
     *@description columnKey
     */
    var itemKey: String = "",
    /**
     *@description 搜索值
     */
    var name: String = "",
)
