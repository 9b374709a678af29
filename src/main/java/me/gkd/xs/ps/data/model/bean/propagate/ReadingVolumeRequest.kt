package me.gkd.xs.ps.data.model.bean.propagate

/**
 *@description 阅读量请求
 */
data class ReadingVolumeRequest(
    /**
     *@description 材料key
     */
    var materialKey: String = "",
)
