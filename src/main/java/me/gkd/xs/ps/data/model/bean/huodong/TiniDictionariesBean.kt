/*
 * Holds one dictionary entry with its key, type code and values, plus a selection flag.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class TiniDictionariesBean(
    var cdicEnglishValue: String = "",
    var dicKey: String = "",
    var dicTypCode: String = "",
    var cDicValue: String = "",
    var cDicEnglishValue: String = "",
    var eDicValue: String = "",
    var lineNo: Int = 0,
    var isSelect: Boolean = false // 用于标记是否被选中
)
