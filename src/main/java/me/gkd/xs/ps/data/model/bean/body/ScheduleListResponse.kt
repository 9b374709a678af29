package me.gkd.xs.ps.data.model.bean.body

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class ScheduleListResponse(
    /**
     * ScheduleFlag : true
     * DayInfo : [{"StartTime":"","TimeScheduls":[]}]
     * WeekInfo : [{"Day":"","ScheduleFlg":""}]
     */

    var ScheduleFlag: Boolean = true,
    var DayInfo: List<DayInfoBean> = ArrayList<DayInfoBean>(),
    var WeekInfo: List<WeekInfoBean> = ArrayList<WeekInfoBean>()
) : Parcelable {

    /**
     * Write order is the wire format: the flag, then the DayInfo count and items, then the
     * WeekInfo count and items. createFromParcel must read in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (ScheduleFlag) 1 else 0)

        // The size goes before the items so the reader knows how many to read back. An empty list
        // writes only 0.
        parcel.writeInt(DayInfo.size)
        for (obj in DayInfo) {
            (obj as DayInfoBean).writeToParcel(parcel, 0)
        }

        // WeekInfo entries go through writeValue, and createFromParcel reads them back with
        // readValue using WeekInfoBean's class loader.
        parcel.writeInt(WeekInfo.size)
        for (obj in WeekInfo) {
            (obj as ScheduleListResponse.WeekInfoBean).apply { parcel.writeValue(obj) }
        }
    }

    /**
     * 0 means the written content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR compiles to a static CREATOR field on this class, which is
     * where Parcelable readers look for the creator.
     */
    companion object CREATOR : Parcelable.Creator<ScheduleListResponse> {
        override fun createFromParcel(parcel: Parcel): ScheduleListResponse {
            // Booleans travel as ints, 1 or 0. Any nonzero value reads as true.
            val scheduleFlag = parcel.readInt() != 0
            var count = parcel.readInt()
            // count is both the initial capacity and the loop counter. A count of 0 gives an empty
            // list and reads nothing further.
            val dayInfo = ArrayList<DayInfoBean>(count)
            while (count != 0) {
                dayInfo.add(DayInfoBean.CREATOR.createFromParcel(parcel))
                count--
            }
            count = parcel.readInt()
            val weekInfo = ArrayList<WeekInfoBean>(count)
            while (count != 0) {
                weekInfo.add(parcel.readValue(WeekInfoBean::class.java.classLoader) as ScheduleListResponse.WeekInfoBean)
                count--
            }
            return ScheduleListResponse(scheduleFlag, dayInfo, weekInfo)
        }

        override fun newArray(size: Int): Array<ScheduleListResponse?> {
            return arrayOfNulls(size)
        }
    }

    @SuppressLint("ParcelCreator")
    data class DayInfoBean(
        /**
         * StartTime :
         * TimeScheduls : []
         */

        var StartTime: String = "",
        var TimeScheduls: List<TimeSchedul> = ArrayList(),


    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(StartTime)
            parcel.writeInt(TimeScheduls.size)
            for (obj in TimeScheduls) {
                (obj as TimeSchedul).writeToParcel(parcel, 0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<DayInfoBean> {
            override fun createFromParcel(parcel: Parcel): DayInfoBean {
                // StartTime is written first and then the TimeScheduls count, so it must be read
                // first here.
                val startTime = parcel.readString()!!
                var count = parcel.readInt()
                val timeScheduls = ArrayList<TimeSchedul>(count)
                while (count != 0) {
                    timeScheduls.add(TimeSchedul.createFromParcel(parcel))
                    count--
                }
                return DayInfoBean(startTime, timeScheduls)
            }

            override fun newArray(size: Int): Array<DayInfoBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class WeekInfoBean(
        /**
         * Day :
         * ScheduleFlg :
         */

        var Day: String = "",
        var ScheduleFlg: String = "",
        var IsSelect: Boolean = false
    )

    @SuppressLint("ParcelCreator")
    data class TimeSchedul(
        /**
         * Campus :
         * ConsultSchID :
         * ConsultType :
         * FinishTime :
         * Native :
         * RealName :
         * SchedulDate :
         * StartTime :
         * Status :
         * UserID :
         * ZHeadPhotoURL :
         */

        var Campus: String? = "",
        var ConsultSchID: String = "",
        var ConsultType: String = "",
        var FinishTime: String = "",
        var Native: String? = "",
        var RealName: String = "",
        var SchedulDate: String = "",
        var StartTime: String = "",
        var Status: String = "",
        var UserID: String = "",
        var ZHeadPhotoURL: String = "",
        var ConAddressName: String = "",
        var Address: String = "",
        var RoleName: String = "",
        var CandidateFlag: Boolean = false,
        var ScheduleFlag: Boolean = false,
        var CandidateLabel: Boolean = false,
        var ScheduleLabel: Boolean = false,
        var CandidateCount: Int = 0,

        ) : Parcelable {

        /**
         * Field order is 14 strings, then 4 booleans as ints, then CandidateCount. The CREATOR
         * below reads them positionally, so any new field must be added at the same spot in both
         * methods.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Campus and Native are the only nullable strings. writeString accepts null and
            // readString returns it, so these two are read back without !!.
            parcel.writeString(Campus)
            parcel.writeString(ConsultSchID)
            parcel.writeString(ConsultType)
            parcel.writeString(FinishTime)
            parcel.writeString(Native)
            parcel.writeString(RealName)
            parcel.writeString(SchedulDate)
            parcel.writeString(StartTime)
            parcel.writeString(Status)
            parcel.writeString(UserID)
            parcel.writeString(ZHeadPhotoURL)
            parcel.writeString(ConAddressName)
            parcel.writeString(Address)
            parcel.writeString(RoleName)
            parcel.writeInt(if (CandidateFlag) 1 else 0)
            parcel.writeInt(if (ScheduleFlag) 1 else 0)
            parcel.writeInt(if (CandidateLabel) 1 else 0)
            parcel.writeInt(if (ScheduleLabel) 1 else 0)
            parcel.writeInt(CandidateCount)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TimeSchedul> {
            override fun createFromParcel(parcel: Parcel): TimeSchedul {
                // Named arguments follow the write order, so each read lands on the matching
                // field.
                return TimeSchedul(
                    Campus = parcel.readString(),
                    ConsultSchID = parcel.readString()!!,
                    ConsultType = parcel.readString()!!,
                    FinishTime = parcel.readString()!!,
                    Native = parcel.readString(),
                    RealName = parcel.readString()!!,
                    SchedulDate = parcel.readString()!!,
                    StartTime = parcel.readString()!!,
                    Status = parcel.readString()!!,
                    UserID = parcel.readString()!!,
                    ZHeadPhotoURL = parcel.readString()!!,
                    ConAddressName = parcel.readString()!!,
                    Address = parcel.readString()!!,
                    RoleName = parcel.readString()!!,
                    CandidateFlag = parcel.readInt() != 0,
                    ScheduleFlag = parcel.readInt() != 0,
                    CandidateLabel = parcel.readInt() != 0,
                    ScheduleLabel = parcel.readInt() != 0,
                    CandidateCount = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<TimeSchedul?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Request(
        var AppointmentID: String = "",
        var Campus: String = "",
        var ConsultType: String = "",
        var Counselor: String = "",
        var Native: String = "",
        var SASResult: String = "",
        var SDSResult: String = "",
        var ScheduleDate: String = "",
        var UserID: String = ""
    )
}
