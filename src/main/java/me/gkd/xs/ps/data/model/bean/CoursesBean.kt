/*
 * Carries one course record, including its chapter and teacher lists, across Android component
 * boundaries by flattening it into a Parcel. writeToParcel emits the fields in a fixed order, and
 * Creator.createFromParcel reads them back in exactly that order, so the two must always be edited
 * together. Each list travels as a count followed by its strings, and the boolean travels as an
 * int. The static CREATOR field is how the Parcelable framework finds the reader.
 */
package me.gkd.xs.ps.data.model.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * The lint warning about a missing CREATOR is silenced, but the companion object below still
 * supplies one.
 */
@SuppressLint("ParcelCreator")
data class CoursesBean(
    var courseId: Int = 0,
    var courseName: String = "",
    var courseCover: String = "",
    var courseDescription: String = "",
    var recentLiveTime: String = "",
    var hours: Int = 0,
    var trainAddress: String = "",
    var trainMethod: String = "",
    var chapters: ArrayList<String> = arrayListOf(),
    var courseCode: String = "",
    var courseTag: String = "",
    var createBy: String = "",
    var createTime: String = "",
    var exam: String = "",
    var examId: Int = 0,
    var examTitle: String = "",
    var liked: Boolean = false,
    var liveStatus: Int = 0,
    var liveStatusVCn: String = "",
    var multipleNum: Int = 0,
    var pageNum: Int = 0,
    var pageSize: Int = 0,
    var questionNum: Int = 0,
    var radioNum: Int = 0,
    var remark: String = "",
    var searchValue: String = "",
    var studyHours: Int = 0,
    var teacherName: String = "",
    var teachers: ArrayList<String> = arrayListOf(),
    var updateBy: String = "",
    var updateTime: String = "",
    var videos: Int = 0,
) : Parcelable {
    /**
     * JvmField exposes CREATOR as a real static field on CoursesBean, which is where Android looks
     * when it rebuilds the object from a Parcel.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoursesBean> = Creator()
    }

    class Creator : Parcelable.Creator<CoursesBean> {
        /**
         * Each String field is non-null, so writeToParcel never writes a null for it. The !! reads
         * therefore hold for any parcel this class produced, and a mismatched layout would throw
         * here.
         */
        override fun createFromParcel(parcel: Parcel): CoursesBean = CoursesBean(
            courseId = parcel.readInt(),
            courseName = parcel.readString()!!,
            courseCover = parcel.readString()!!,
            courseDescription = parcel.readString()!!,
            recentLiveTime = parcel.readString()!!,
            hours = parcel.readInt(),
            trainAddress = parcel.readString()!!,
            trainMethod = parcel.readString()!!,
            // Lists are written as a count followed by that many strings
            chapters = parcel.readInt().let { size ->
                ArrayList<String>(size).apply {
                    // A count of 0 yields an empty list. For example, chapters ["A", "B"] is
                    // written as 2, "A", "B" and read back into a list with capacity 2.
                    repeat(size) {
                        // A null element, which writeToParcel cannot produce from a non-null
                        // String list, is turned into an empty string instead of failing.
                        add(parcel.readString() ?: "")
                    }
                }
            },
            courseCode = parcel.readString()!!,
            courseTag = parcel.readString()!!,
            createBy = parcel.readString()!!,
            createTime = parcel.readString()!!,
            exam = parcel.readString()!!,
            examId = parcel.readInt(),
            examTitle = parcel.readString()!!,
            liked = parcel.readInt() != 0,
            liveStatus = parcel.readInt(),
            liveStatusVCn = parcel.readString()!!,
            multipleNum = parcel.readInt(),
            pageNum = parcel.readInt(),
            pageSize = parcel.readInt(),
            questionNum = parcel.readInt(),
            radioNum = parcel.readInt(),
            remark = parcel.readString()!!,
            searchValue = parcel.readString()!!,
            studyHours = parcel.readInt(),
            teacherName = parcel.readString()!!,
            teachers = parcel.readInt().let { size ->
                ArrayList<String>(size).apply {
                    // Teachers use the same count-then-strings layout as chapters, read at the
                    // position matching writeToParcel.
                    repeat(size) {
                        add(parcel.readString() ?: "")
                    }
                }
            },
            updateBy = parcel.readString()!!,
            updateTime = parcel.readString()!!,
            videos = parcel.readInt(),
        )

        /**
         * The framework calls this to allocate arrays when unparceling a CoursesBean array; the
         * slots start out null.
         */
        override fun newArray(size: Int): Array<CoursesBean?> = arrayOfNulls(size)
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The flags argument is ignored. Adding, removing or reordering a write here needs the same
     * change in createFromParcel, or every later field is read misaligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(courseId)
        parcel.writeString(courseName)
        parcel.writeString(courseCover)
        parcel.writeString(courseDescription)
        parcel.writeString(recentLiveTime)
        parcel.writeInt(hours)
        parcel.writeString(trainAddress)
        parcel.writeString(trainMethod)
        // The size is written first so the reader knows how many strings follow before the next
        // field.
        parcel.writeInt(chapters.size)
        for (string in chapters) {
            parcel.writeString(string)
        }
        parcel.writeString(courseCode)
        parcel.writeString(courseTag)
        parcel.writeString(createBy)
        parcel.writeString(createTime)
        parcel.writeString(exam)
        parcel.writeInt(examId)
        parcel.writeString(examTitle)
        // The reader treats any non-zero value as true, so 1 and 0 round-trip exactly.
        parcel.writeInt(if (liked) 1 else 0)
        parcel.writeInt(liveStatus)
        parcel.writeString(liveStatusVCn)
        parcel.writeInt(multipleNum)
        parcel.writeInt(pageNum)
        parcel.writeInt(pageSize)
        parcel.writeInt(questionNum)
        parcel.writeInt(radioNum)
        parcel.writeString(remark)
        parcel.writeString(searchValue)
        parcel.writeInt(studyHours)
        parcel.writeString(teacherName)
        parcel.writeInt(teachers.size)
        for (string in teachers) {
            parcel.writeString(string)
        }
        parcel.writeString(updateBy)
        parcel.writeString(updateTime)
        parcel.writeInt(videos)
    }
}
