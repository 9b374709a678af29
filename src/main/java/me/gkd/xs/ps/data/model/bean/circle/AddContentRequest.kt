package me.gkd.xs.ps.data.model.bean.circle

import java.io.File

/**
 * 新建圈子内容
 */
data class AddContentRequest(
    /**
     * cover 封面
     */
    var cover: File? = null,
    /**
     * 资质
     */
    var shiMaterialPath: File? = null,
    /**
     * 图片
     */
    var files :ArrayList<File> = arrayListOf(),
    /**
     * contentName 名称
     */
    var contentName: String = "",
    /**
     * remark 简介
     */
    var remark: String = "",
    /**
     * 1 不公开2公开
     */
    var status: String = "1",
    /**
     * circleKey 圈子id
     */
    var circleKey :Int
)
