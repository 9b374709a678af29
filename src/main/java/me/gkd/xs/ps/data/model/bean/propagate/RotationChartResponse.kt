/*
 * Holds one image material's key, image path and jump link, with each field defaulting to an empty
 * string.
 */
package me.gkd.xs.ps.data.model.bean.propagate

data class RotationChartResponse(
    var materialKey: String ="",    //素材Key
    var materialPath: String ="",   //素材图片地址
    var jumpContentLink: String ="",   //跳转链接
)
