package me.gkd.xs.ps.data.model.bean.circle

// 关注请求
data class ConcernUserRequest(
    var userID: String = ""//用户id
)
