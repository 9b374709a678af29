package me.gkd.xs.ps.data.model.bean.evaluation

import org.json.JSONObject

/**
 * 测评Msg实体类
 */
data class Msg(
    var backType: String,
    var Calculate: JSONObject,
    var paperCode: String,
    var paperName: String,
    var sourceNo: String,
    var result: String,
    var autoSaveData: String,
    var process: String,
    var lastSaveTime: String = "",
)
