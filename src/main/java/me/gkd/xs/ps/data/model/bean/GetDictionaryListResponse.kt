package me.gkd.xs.ps.data.model.bean

import java.io.Serializable

/**
 * Descripe：获取字典项信息数据实体类
 */
data class GetDictionaryListResponse(
    // 字典项编码
    var dicKey: String = "",
    // 字典项类型编码
    var dicTypeCode: String = "",
    // 中文名称
    var cDicValue: String = "",
    // 中文描述
    var cDicEnglishValue: String = "",
    // 英文描述
    var cdicEnglishValue: String = "",
    // 英文名称
    var eDicValue: String = "",
    // 字典项分类号
    var dicTypCode: String = "",
    // 行号
    var lineNo: Int = 0
) : Serializable {
    /**
     * Descripe：获取字典项信息请求实体类
     */
    data class Request(
        // 字典项分类号
        var DicTypCode: String = ""
    )
}
