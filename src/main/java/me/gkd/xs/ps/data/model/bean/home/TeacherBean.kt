package me.gkd.xs.ps.data.model.bean.home

import java.io.Serializable

/**
 * Every field defaults to an empty string, so a bean can be built with no arguments; ZHeadPhoto
 * and zheadPhoto are separate properties.
 */
data class TeacherBean(
    val UserID: String = "",
    val ZHeadPhoto:String="",
    val Sex:String="",
    val ZHeadPhotoURL:String="",
    val zheadPhotoURL:String="",
    val zheadPhoto:String="",
    val RealName: String = "",
    val RoleName:String = "",
    val ConAddressName: String = "",
    val IndividualResume: String = "",
    val WorkingSchedule: String = "",
    val Campus: String = "",
    val Expertise: String = "",
    val ConsultantCertificate:String = "",

    ) : Serializable {
    /**
     * pageSize and pageIndex have no default and must be given; only UserID is mutable.
     */
    data class Request(var UserID: String = "", val pageSize: Int, val pageIndex: Int)
}
