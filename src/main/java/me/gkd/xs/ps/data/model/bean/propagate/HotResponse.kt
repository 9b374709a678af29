/*
 * Has the same fields as ColumnNamesRecommendBean minus materialCover; all six strings default to
 * empty.
 */
package me.gkd.xs.ps.data.model.bean.propagate

data class HotResponse(
    var materialKey: String = "",
    var materialName: String = "",
    var materialType: String = "",
    var materialPath: String = "",
    var timeDiff: String = "",
    var browseNum: String = "",
)
