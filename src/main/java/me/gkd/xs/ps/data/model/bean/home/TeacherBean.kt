/*
 * Holds a teacher profile whose string fields all default to empty, and implements Serializable so
 * instances can pass through Java serialization.
 */
package me.gkd.xs.ps.data.model.bean.home

import java.io.Serializable

data class TeacherBean(
    val userID: String = "",
    val ZHeadPhoto:String="",
    val sex:String="",
    val zHeadPhotoURL:String="",
    val zheadPhotoURL:String="",
    val zheadPhoto:String="",
    val realName: String = "",
    val roleName:String = "",
    val conAddressName: String = "",
    val individualResume: String = "",
    val workingSchedule: String = "",
    val campus: String = "",
    val expertise: String = "",
    val consultantCertificate:String = "",

    ) : Serializable {
    /**
     * Only userID is mutable and has a default; pageSize and pageIndex have no defaults and must
     * be supplied.
     */
    data class Request(var userID: String = "", val pageSize: Int, val pageIndex: Int)
}
