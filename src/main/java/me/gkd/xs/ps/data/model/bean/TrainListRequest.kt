package me.gkd.xs.ps.data.model.bean

/**
 * 培训列表请求
 * @property pageIndex String 页码
 * @property pageSize String 每页条数
 * @property searchValue String 搜索值
 */
data class TrainListRequest(
    var pageIndex: String = "0",
    var pageSize: String = "10",
    var searchValue: String = "",
    var enrolled:String=""
)
