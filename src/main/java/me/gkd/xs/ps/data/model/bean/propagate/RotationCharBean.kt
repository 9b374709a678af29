package me.gkd.xs.ps.data.model.bean.propagate

/**
 * Element of RecommendAndSearchResponse.rotationChar; every field defaults to an empty string.
 */
data class RotationCharBean(
    /**
     *@description key
     */
    var materialKey: String = "",
    /**
     *@description 图片路径
     */
    var materialPath: String = "",
    /**
     *@description 跳转路径
     */
    var jumpContentLink: String = "",
)
