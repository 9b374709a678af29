/*
 * Three strings, empty by default, Serializable so BannerTypeBean can hold it.
 */
package me.gkd.xs.ps.data.model.bean

import java.io.Serializable

data class BannerWHBean(
    var weight: String = "",
    var height: String = "",
    var url: String = "",
) : Serializable
