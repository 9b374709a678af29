/*
 * Models a user profile as two data classes: an outer response whose fields are all non-null
 * strings, and a nested request where only userID is required and every other field is nullable
 * and defaults to null.
 */
package me.gkd.xs.ps.data.model.bean

/**
 * electronicSignature, zHeadPhotoURL and userID have no default, so every construction must supply
 * them; each remaining field falls back to an empty string.
 */
data class UpdateUserResponse(
    var electronicSignature: String,
    var zHeadPhotoURL: String,
    var userID: String,
    var realName: String = "",
    var nickName: String = "",
    var sex: String = "",
    var birthday: String = "",
    var marriageState: String = "",
    var phone: String = "",
    var IDCard: String = "",
    var deptID: String = "",
    var cultivateUnit: String = "",
    var ggraduateSchool: String = "",
    var email: String = "",
    var nativePlace: String = "",
    var nation: String = "",
    var Address: String = "",
    var religiousBelief: String = "",
    var accountType: String = ""
)
{
    /**
     * Being nested without inner, it is created as UpdateUserResponse.updateUserRequest(userID)
     * with no outer instance needed.
     */
    data class updateUserRequest(
        var userID: String,
        var realName: String? = null,
        var nickName: String? = null,
        var sex: String? = null,
        var birthday: String? = null,
        var marriageState: String? = null,
        var phone: String? = null,
        var IDCard: String? = null,
        var deptID: String? = null,
        var cultivateUnit: String? = null,
        var ggraduateSchool: String? = null,
        var email: String? = null,
        var nativePlace: String? = null,
        var nation: String? = null,
        var Address: String? = null,
        var religiousBelief: String? = null,
        var accountType: String? = null,
    )
}
