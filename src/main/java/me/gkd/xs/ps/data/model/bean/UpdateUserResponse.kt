package me.gkd.xs.ps.data.model.bean

/**
 * The first three fields have no default and must always be given. The rest default to an empty
 * string, so they are never null.
 */
data class UpdateUserResponse(
    var ElectronicSignature: String,
    var ZHeadPhotoURL: String,
    var UserID: String,
    var RealName: String = "",
    var Nickname: String = "",
    var Sex: String = "",
    var Birthday: String = "",
    var MarriageState: String = "",
    var Phone: String = "",
    var IDCard: String = "",
    var DeptID: String = "",
    var CultivateUnit: String = "",
    var GgraduateSchool: String = "",
    var Email: String = "",
    var NativePlace: String = "",
    var Nation: String = "",
    var Address: String = "",
    var ReligiousBelief: String = "",
    var AccountType: String = ""
)
{
    /**
     * Only UserID is required. Every other field defaults to null, so a request can carry just the
     * fields it sets.
     */
    data class updateUserRequest(
        var UserID: String,
        var RealName: String? = null,
        var Nickname: String? = null,
        var Sex: String? = null,
        var Birthday: String? = null,
        var MarriageState: String? = null,
        var Phone: String? = null,
        var IDCard: String? = null,
        var DeptID: String? = null,
        var CultivateUnit: String? = null,
        var GgraduateSchool: String? = null,
        var Email: String? = null,
        var NativePlace: String? = null,
        var Nation: String? = null,
        var Address: String? = null,
        var ReligiousBelief: String? = null,
        var AccountType: String? = null,
    )
}
