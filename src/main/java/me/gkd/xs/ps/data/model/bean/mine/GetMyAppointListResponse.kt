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

    var AppointmentID: String = "",
    var ConsultSchID: String = "",
    var SchedulDate: String = "",
    var StartTime: String = "",
    var FinishTime: String = "",
    var ConsultType: Int = 1,
    var ConsultName: String = "",
    var ConsultAddress: String = "",
    var ConsultTimes: String = "",
    var RemainTimes: String = "",
    var Campus: String = "",
    var Native: String = "",
    var ConsultID: String = "",
    var Status: String? = "1",
    var State: String? = "1",
    var IsCancel: String = "",
    var CancelCause: String = "",
    var AppointmentTime: String = "",
    var IsLongConsult: Int = 0,

    var VideoAccount: String = "",
    var Type: Int = 0,
    var CandidateRank: Int = 1,
    var CommentFlag: Boolean = true,
    //是否需要审核
    var CancelApproval: Int = 0,
    var userReback: Int = 0
) : Parcelable {

    data class request(
        var UserID: String,
        var State: String,
        var Type: Int = 0
    )

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents() = 0

    /**
     * Fields must be written in exactly the order createFromParcel reads them. Adding, removing or
     * moving a field here without the same change there shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(AppointmentID)
        parcel.writeString(ConsultSchID)
        parcel.writeString(SchedulDate)
        parcel.writeString(StartTime)
        parcel.writeString(FinishTime)
        parcel.writeInt(ConsultType)
        parcel.writeString(ConsultName)
        parcel.writeString(ConsultAddress)
        parcel.writeString(ConsultTimes)
        parcel.writeString(RemainTimes)
        parcel.writeString(Campus)
        parcel.writeString(Native)
        parcel.writeString(ConsultID)
        parcel.writeString(Status)
        parcel.writeString(State)
        parcel.writeString(IsCancel)
        parcel.writeString(CancelCause)
        parcel.writeString(AppointmentTime)
        parcel.writeInt(IsLongConsult)
        parcel.writeString(VideoAccount)
        parcel.writeInt(Type)
        parcel.writeInt(CandidateRank)
        // Parcel has no boolean write in this form, so CommentFlag travels as 1 or 0 and is read
        // back as true for any non-zero value.
        parcel.writeInt(if (CommentFlag) 1 else 0)
        parcel.writeInt(CancelApproval)
        parcel.writeInt(userReback)
    }

    class Creator : Parcelable.Creator<GetMyAppointListResponse> {
        override fun createFromParcel(parcel: Parcel): GetMyAppointListResponse {
            // A null string read back becomes "", except Status and State, which stay nullable, so
            // a null there round-trips as null.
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

        override fun newArray(size: Int): Array<GetMyAppointListResponse?> {
            // Filled by the caller, so the slots start as null.
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetMyAppointListResponse> = Creator()
    }
}
