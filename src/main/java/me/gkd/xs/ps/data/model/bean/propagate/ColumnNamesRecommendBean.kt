/*
 * Carries seven string fields for one material entry; every field defaults to an empty string.
 */
package me.gkd.xs.ps.data.model.bean.propagate

data class ColumnNamesRecommendBean(
    var materialKey: String = "",
    var materialName: String = "",
    var materialType: String = "",
    var materialPath: String = "",
    var timeDiff: String = "",
    var browseNum: String = "",
    var materialCover: String = "",
)
