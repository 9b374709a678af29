/*
 * Carries a schedule listing between Android components as a Parcelable tree. The top object holds
 * a flag, a list of day entries and a list of week entries, and each day entry holds its time
 * slots. Writing walks down the tree: each Parcelable level writes its own fields and then calls
 * writeToParcel on its children. Reading rebuilds the tree in the same order through each CREATOR.
 * Week entries are not Parcelable and travel as Serializable values instead. The Request class is
 * a plain holder with no parceling.
 */
package me.gkd.xs.ps.data.model.bean.body

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * The companion object named CREATOR further down is the creator that reads this layout back, so
 * its read order must mirror writeToParcel.
 */
@SuppressLint("ParcelCreator")
data class ScheduleListResponse(
    /**
     * ScheduleFlag : true
     * DayInfo : [{"StartTime":"","TimeScheduls":[]}]
     * WeekInfo : [{"Day":"","ScheduleFlg":""}]
     */

    var scheduleFlag: Boolean = true,
    var dayInfo: List<DayInfoBean> = ArrayList<DayInfoBean>(),
    var weekInfo: List<WeekInfoBean> = ArrayList<WeekInfoBean>()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are written as 1 or 0 and read back with any non-zero value meaning true, so
        // createFromParcel must call readInt at this same position.
        parcel.writeInt(if (scheduleFlag) 1 else 0)

        // Each list is prefixed by its size so the reader knows how many entries follow; an empty
        // list writes only 0 and reads back as an empty list.
        parcel.writeInt(dayInfo.size)
        for (obj in dayInfo) {
            (obj as DayInfoBean).writeToParcel(parcel, 0)
        }

        parcel.writeInt(weekInfo.size)
        // writeValue stores each WeekInfoBean through its Serializable form, so all three of its
        // fields, isSelect included, are carried, and the reader needs readValue with a class
        // loader plus a cast to get it back.
        for (obj in weekInfo) {
            (obj as ScheduleListResponse.WeekInfoBean).apply { parcel.writeValue(obj) }
        }
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so the content flags are zero.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScheduleListResponse> {
        /**
         * Reads follow writeToParcel exactly: the flag, the day count and that many DayInfoBean
         * records, then the week count and that many serialized values. For example, a parcel
         * holding 1, 2, two day records and then 0 yields scheduleFlag true, two days and an empty
         * weekInfo.
         */
        override fun createFromParcel(parcel: Parcel): ScheduleListResponse {
            val scheduleFlag = parcel.readInt() != 0
            var count = parcel.readInt()
            // The count serves both as the initial capacity and as a loop counter that counts down
            // to zero.
            val dayInfo = ArrayList<DayInfoBean>(count)
            while (count != 0) {
                dayInfo.add(DayInfoBean.CREATOR.createFromParcel(parcel))
                count--
            }
            count = parcel.readInt()
            val weekInfo = ArrayList<WeekInfoBean>(count)
            while (count != 0) {
                // The class loader of WeekInfoBean lets readValue resolve the serialized class;
                // the result comes back as Any and is cast here.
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

        var startTime: String = "",
        var timeScheduls: List<TimeSchedul> = ArrayList(),


    ) : Parcelable {

        /**
         * Writes startTime, then the slot count, then hands the parcel to each slot so its fields
         * follow in turn.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(startTime)
            parcel.writeInt(timeScheduls.size)
            for (obj in timeScheduls) {
                (obj as TimeSchedul).writeToParcel(parcel, 0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<DayInfoBean> {
            override fun createFromParcel(parcel: Parcel): DayInfoBean {
                // startTime is a non-null String when written, so the non-null assertion holds for
                // data produced by writeToParcel.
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

    /**
     * This class is Serializable rather than Parcelable, so the parent writes it with writeValue
     * instead of going through a CREATOR.
     */
    data class WeekInfoBean(
        /**
         * Day :
         * ScheduleFlg :
         */

        var day: String = "",
        var scheduleFlg: String = "",
        var isSelect: Boolean = false
    ) : java.io.Serializable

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

        var campus: String? = "",
        var consultSchID: String = "",
        var consultType: String = "",
        var finishTime: String = "",
        var native: String? = "",
        var realName: String = "",
        var schedulDate: String = "",
        var startTime: String = "",
        var status: String = "",
        var userID: String = "",
        var zHeadPhotoURL: String = "",
        var conAddressName: String = "",
        var Address: String = "",
        var roleName: String = "",
        var candidateFlag: Boolean = false,
        var scheduleFlag: Boolean = false,
        var candidateLabel: Boolean = false,
        var scheduleLabel: Boolean = false,
        var CandidateCount: Int = 0,

        ) : Parcelable {

        /**
         * Writes fourteen strings, then four booleans as ints, then the count, in the exact order
         * createFromParcel reads them. Adding a field means inserting it at the same position on
         * both sides, or every later value shifts.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(campus)
            parcel.writeString(consultSchID)
            parcel.writeString(consultType)
            parcel.writeString(finishTime)
            parcel.writeString(native)
            parcel.writeString(realName)
            parcel.writeString(schedulDate)
            parcel.writeString(startTime)
            parcel.writeString(status)
            parcel.writeString(userID)
            parcel.writeString(zHeadPhotoURL)
            parcel.writeString(conAddressName)
            parcel.writeString(Address)
            parcel.writeString(roleName)
            parcel.writeInt(if (candidateFlag) 1 else 0)
            parcel.writeInt(if (scheduleFlag) 1 else 0)
            parcel.writeInt(if (candidateLabel) 1 else 0)
            parcel.writeInt(if (scheduleLabel) 1 else 0)
            parcel.writeInt(CandidateCount)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TimeSchedul> {
            override fun createFromParcel(parcel: Parcel): TimeSchedul {
                // Only campus and native are nullable, so they are read without the non-null
                // assertion; every other string is non-null when written and is asserted non-null
                // here.
                return TimeSchedul(
                    campus = parcel.readString(),
                    consultSchID = parcel.readString()!!,
                    consultType = parcel.readString()!!,
                    finishTime = parcel.readString()!!,
                    native = parcel.readString(),
                    realName = parcel.readString()!!,
                    schedulDate = parcel.readString()!!,
                    startTime = parcel.readString()!!,
                    status = parcel.readString()!!,
                    userID = parcel.readString()!!,
                    zHeadPhotoURL = parcel.readString()!!,
                    conAddressName = parcel.readString()!!,
                    Address = parcel.readString()!!,
                    roleName = parcel.readString()!!,
                    candidateFlag = parcel.readInt() != 0,
                    scheduleFlag = parcel.readInt() != 0,
                    candidateLabel = parcel.readInt() != 0,
                    scheduleLabel = parcel.readInt() != 0,
                    CandidateCount = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<TimeSchedul?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A plain data holder that is not Parcelable; its fields play no part in the parcel layout
     * above.
     */
    data class Request(
        var appointmentID: String = "",
        var campus: String = "",
        var consultType: String = "",
        var Counselor: String = "",
        var native: String = "",
        var SASResult: String = "",
        var SDSResult: String = "",
        var scheduleDate: String = "",
        var userID: String = ""
    )
}
