/*
 * A serializable material record with a key, a name, one path, a list of paths and a type, all
 * defaulting to empty.
 */
package me.gkd.xs.ps.data.model.bean

import java.io.Serializable

data class AppBackgroundBean(
    var materialKey: String = "",
    var materialName: String = "",
    var materialPath: String = "",
    var materialPaths: ArrayList<String> = arrayListOf(),
    var type: String = ""
) : Serializable
