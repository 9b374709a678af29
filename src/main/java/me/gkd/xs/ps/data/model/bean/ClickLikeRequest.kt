package me.gkd.xs.ps.data.model.bean

/**
 * Both fields are strings, including the course id; each defaults to empty.
 */
data class ClickLikeRequest(
    var id: String = "", // string 课程id
    var type: String = "", // string 类型
)
