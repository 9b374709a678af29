package me.gkd.xs.ps.data.model.bean

//章节bean
data class ChapterBean(
    var s: String = "", // 图文url
)
