/*
 * Bundles two nullable files, a mutable file list, an integer key and remark text.
 */
package me.gkd.xs.ps.data.model.bean.huodong

import java.io.File

data class AddEventCommunicationRequest (
    var cove: File? = null,
    var shiMaterialPath: File? = null,
    var files:ArrayList<File>  = ArrayList(),
    var sourceKey:Int = 0,
    var remark:String = ""
)
