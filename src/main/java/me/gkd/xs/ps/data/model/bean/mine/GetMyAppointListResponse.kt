/*
 * Holds one appointment record from the user's appointment list, with every field defaulted, and
 * lets Android pass it between components as a Parcelable. writeToParcel writes all 25 constructor
 * fields in declaration order, and the nested Creator reads them back in exactly that order. If a
 * field is added, removed or moved, both lists must change together, or later values land in the
 * wrong properties. The companion CREATOR exposes that Creator to the framework.
 */
package me.gkd.xs.ps.data.model.bean.mine

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class GetMyAppointListResponse(
//    AppointmentID	预约id
//    ConsultSchID	咨询时间id
//    SchedulDate	日期
//    StartTime	开始时间
//    FinishTime	结束时间
//    ConsultType	咨询类型
//    ConsultName	咨询名称
//    ConsultAddress	咨询地点
//    ConsultTimes	咨询次数
//    RemainTimes	剩余次数
//    Campus	校区
//    ConsultID	咨询师ID
//    IsCancel	是否取消
//    CancelCause	取消原因
//    AppointmentTime	预约时间
//    IsLongConsult	是否长程
//    VideoAccount	账号
//    CommentFlag    是否需要评论

    var appointmentID: String = "",
    var consultSchID: String = "",
    var schedulDate: String = "",
    var startTime: String = "",
    var finishTime: String = "",
    var consultType: Int = 1,
    var consultName: String = "",
    var consultAddress: String = "",
    var consultTimes: String = "",
    var remainTimes: String = "",
    var campus: String = "",
    var native: String = "",
    var consultID: String = "",
    var status: String? = "1",
    var state: String? = "1",
    var isCancel: String = "",
    var cancelCause: String = "",
    var appointmentTime: String = "",
    var isLongConsult: Int = 0,

    var videoAccount: String = "",
    var type: Int = 0,
    var CandidateRank: Int = 1,
    var commentFlag: Boolean = true,
    //是否需要审核
    var cancelApproval: Int = 0,
    var userReback: Int = 0
) : Parcelable {

    /**
     * Parameter holder with a user ID, a state string and a type that defaults to 0 when not
     * passed.
     */
    data class request(
        var userID: String,
        var state: String,
        var type: Int = 0
    )

    /**
     * Returns 0 because the parcel carries only strings and ints, with no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Each write must match the read at the same position in createFromParcel, since a Parcel
     * stores values by position, not by name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appointmentID)
        parcel.writeString(consultSchID)
        parcel.writeString(schedulDate)
        parcel.writeString(startTime)
        parcel.writeString(finishTime)
        parcel.writeInt(consultType)
        parcel.writeString(consultName)
        parcel.writeString(consultAddress)
        parcel.writeString(consultTimes)
        parcel.writeString(remainTimes)
        parcel.writeString(campus)
        parcel.writeString(native)
        parcel.writeString(consultID)
        // status and state are the only nullable fields, so a null is written as is and read back
        // as null rather than replaced with an empty string.
        parcel.writeString(status)
        parcel.writeString(state)
        parcel.writeString(isCancel)
        parcel.writeString(cancelCause)
        parcel.writeString(appointmentTime)
        parcel.writeInt(isLongConsult)
        parcel.writeString(videoAccount)
        parcel.writeInt(type)
        parcel.writeInt(CandidateRank)
        // The Boolean is stored as an Int, with true as 1 and false as 0. It is read back as "!=
        // 0", so any non-zero value restores true.
        parcel.writeInt(if (commentFlag) 1 else 0)
        parcel.writeInt(cancelApproval)
        parcel.writeInt(userReback)
    }

    class Creator : Parcelable.Creator<GetMyAppointListResponse> {
        override fun createFromParcel(parcel: Parcel): GetMyAppointListResponse {
            // Arguments are positional, matching the constructor order. For non-null String fields
            // a null from the parcel falls back to "".
            val model = GetMyAppointListResponse(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString(),
                parcel.readString(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt()
            )
            return model
        }

        /**
         * Builds an array of the requested size with every slot null, so size 3 gives three null
         * entries.
         */
        override fun newArray(size: Int): Array<GetMyAppointListResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetMyAppointListResponse> = Creator()
    }
}
