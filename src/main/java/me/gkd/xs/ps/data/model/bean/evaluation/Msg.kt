package me.gkd.xs.ps.data.model.bean.evaluation

import org.json.JSONObject

/**
 * 测评Msg实体类
 */
data class Msg(
    var BackType: String,
    var Calculate: JSONObject,
    var PaperCode: String,
    var PaperName: String,
    var SourceNo: String,
    var Result: String,
    var AutoSaveData: String,
    var Process: String,
    var LastSaveTime: String = "",
)
