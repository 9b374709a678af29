/*
 * Holds one detail result: video path and name, teacher name, catalogue time, a remark and
 * CommentBean entries. Each field defaults to an empty string or an empty list.
 */
package me.gkd.xs.ps.data.model.bean

data class TrainClassDetailResponse(
    var videoPath: String = "",
    var videoName: String = "",
    var teacherName: String = "",
    var catalogueTime: String = "",
    var remark: String = "",
    var commentList: ArrayList<CommentBean> = arrayListOf()
)
