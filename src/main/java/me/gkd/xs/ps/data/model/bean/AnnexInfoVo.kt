package me.gkd.xs.ps.data.model.bean

/**
 * An attachment of an offline course: its id (shown as the file name) and its URL.
 */
data class AnnexInfoVo(
    var annexId: String = "",
    var annexUrl: String = ""
)
