/*
 * Mutable holder for a content picture record: three integer keys and three path or state strings,
 * all empty or zero by default.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class ContentPicBean(
    var contentPicKey: Int = 0,

    var contentKey: Int = 0,

    var lineNumber: Int = 0,


    var picPath: String = "",

    var materialPath: String = "",

    var materialStates: String = ""
)
