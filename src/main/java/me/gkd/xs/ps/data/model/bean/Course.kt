/*
 * Holds one course record with its exam, live-session and study figures, and flattens it into an
 * Android Parcel so it can pass between components. writeToParcel writes every field in
 * declaration order, and the nested Creator reads them back in that same order into the primary
 * constructor, so the two sequences must always change together. The companion CREATOR field is
 * where the platform finds the Creator when rebuilding a Course.
 */
package me.gkd.xs.ps.data.model.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class Course(
    var canExam: Boolean = false,
    var chapters: List<String> = listOf(),
    var courseCode: String = "",
    var courseCover: String = "",
    var courseDescription: String = "",
    var courseId: Int = 0,
    var courseName: String = "",
    var courseTag: String = "",
    var exam: String = "",
    var examId: Int = 0,
    var examPassScore: Int = 0,
    var examRecordId: Int = 0,
    var examScore: Int = 0,
    var examStatus: Int = 0,
    var examStatusCn: String = "",
    var examTitle: String = "",
    var hours: Int = 0,
    var liveStatus: Int = 0,
    var liveStatusVCn: String = "",
    var multipleNum: Int = 0,
    var questionNum: Int = 0,
    var radioNum: Int = 0,
    var recentLiveTime: String = "",
    var studyHour: Int = 0,
    var studyHours: Int = 0,
    var videos: Int = 0
): Parcelable {
    /**
     * Returns 0 because writeToParcel writes only primitives and strings, with no file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is stored as an Int, 1 for true and 0 for false; createFromParcel treats any
        // nonzero value as true.
        parcel.writeInt(if (canExam) 1 else 0)
        parcel.writeStringList(chapters)
        parcel.writeString(courseCode)
        parcel.writeString(courseCover)
        parcel.writeString(courseDescription)
        parcel.writeInt(courseId)
        parcel.writeString(courseName)
        parcel.writeString(courseTag)
        parcel.writeString(exam)
        parcel.writeInt(examId)
        parcel.writeInt(examPassScore)
        parcel.writeInt(examRecordId)
        parcel.writeInt(examScore)
        parcel.writeInt(examStatus)
        parcel.writeString(examStatusCn)
        parcel.writeString(examTitle)
        parcel.writeInt(hours)
        parcel.writeInt(liveStatus)
        parcel.writeString(liveStatusVCn)
        parcel.writeInt(multipleNum)
        parcel.writeInt(questionNum)
        parcel.writeInt(radioNum)
        parcel.writeString(recentLiveTime)
        parcel.writeInt(studyHour)
        parcel.writeInt(studyHours)
        parcel.writeInt(videos)
    }

    class Creator : Parcelable.Creator<Course> {
        override fun createFromParcel(parcel: Parcel): Course {
                // Arguments are positional, so each read must match the write at the same index in
                // writeToParcel; swapping two adjacent Int writes would put values into the wrong
                // fields without any error. A null string or list read back falls to an empty
                // default.
                return Course(
                    parcel.readInt() != 0,
                    parcel.createStringArrayList() ?: listOf(),
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readInt(),
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString() ?: "",
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString() ?: "",
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }


        /**
         * Returns a null-filled array of the requested size for the platform to populate.
         */
        override fun newArray(size: Int): Array<Course?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Course> = Creator()
    }
}
