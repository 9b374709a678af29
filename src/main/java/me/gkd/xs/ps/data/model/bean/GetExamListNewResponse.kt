/*
 * Holds one exam entry with its course and training details and lets Android pass it between
 * components through a Parcel. writeToParcel writes every field in declaration order, and the
 * private Parcel constructor, reached only through CREATOR, reads them back in that same order, so
 * both sequences must change together. The boolean travels as a 0/1 int and the course list as a
 * count followed by each Course's own encoding.
 */
package me.gkd.xs.ps.data.model.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class GetExamListNewResponse(
    var canExam: Boolean=false,
    var courseId: String="",
    var courseIds: List<String> = mutableListOf(),
    var courses: List<Course> = mutableListOf(),
    var examId: Int=0,
    var examPassScore: Int=0,
    var examRecordId: Int=0,
    var examScore: Int=0,
    var examStatus: Int=0,
    var examStatusCn: String="",
    var hours: Int=0,
    var studyHour: Int=0,
    var trainId: Int=0,
    var trainName: String="",
    var trainObjId: String="",
    var trainObjIds: List<String> = emptyList(),
    var trainObjName: List<String> = emptyList(),
    var trainRole: String="",
    var trainCover: String=""
):Parcelable{
    /**
     * Each readString and createStringArrayList result is forced non-null with !!, so a parcel
     * holding null in any of those slots throws instead of building the object.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readInt().let { size ->
            val list = ArrayList<Course>(size)
            // Uses the count written first to read that many Course records; a count of 2 consumes
            // two Course encodings before examId is read.
            repeat(size) {
                list.add(Course.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readString()!!)
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // Written as 1 or 0 because the constructor decodes it with readInt() != 0.
            writeInt(if (canExam) 1 else 0)
            writeString(courseId)
            writeStringList(courseIds)
            writeInt(courses.size)
            courses.forEach { it.writeToParcel(this, 0) }
            writeInt(examId)
            writeInt(examPassScore)
            writeInt(examRecordId)
            writeInt(examScore)
            writeInt(examStatus)
            writeString(examStatusCn)
            writeInt(hours)
            writeInt(studyHour)
            writeInt(trainId)
            writeString(trainName)
            writeString(trainObjId)
            writeStringList(trainObjIds)
            writeStringList(trainObjName)
            writeString(trainRole)
            writeString(trainCover)
        }
    }
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable framework looks up by
         * name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GetExamListNewResponse> = object : Parcelable.Creator<GetExamListNewResponse> {
            override fun createFromParcel(parcel: Parcel): GetExamListNewResponse {
                return GetExamListNewResponse(parcel)
            }
            override fun newArray(size: Int): Array<GetExamListNewResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
