/*
 * Carries a flat record of ints, strings, booleans and lists, including nested CoursesBean lists,
 * and moves it between Android components with hand-written Parcelable code. writeToParcel emits
 * every field in one fixed order, with each list preceded by its element count and each boolean
 * stored as 1 or 0. Creator.createFromParcel reads the same sequence back by position, so the two
 * methods must always change together. Nested course and annex items are handed to CoursesBean's
 * own writeToParcel and CREATOR. The platform rebuilds instances through the companion's CREATOR.
 */
package me.gkd.xs.ps.data.model.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * Lint's creator check is silenced here, but the CREATOR field in the companion below is still
 * what the platform uses.
 */
@SuppressLint("ParcelCreator")
data class TrainListResponse(
    var trainId: Int = 0,
    var trainName: String = "",
    var trainStartTime: String = "",
    var trainEndTime: String = "",
    var courses: ArrayList<CoursesBean> = arrayListOf(),
    var enrolled: Boolean = false,
    var trainAddress: String = "",
    var annexes: ArrayList<CoursesBean> = arrayListOf(),
    var trainMethod: String = "",
    var offEnroll: Boolean = false,
    var comments: ArrayList<String> = arrayListOf(),
    var courseId: String = "",
    var courseIds: ArrayList<String> = arrayListOf(),
    var createBy: String = "",
    var createTime: String = "",
    var departments: ArrayList<String> = arrayListOf(),
    var exam: String = "",
    var examId: Int = 0,
    var hours: Int = 0,
    var liked: Boolean = false,
    var pageNum: Int = 0,
    var pageSize: Int = 0,
    var points: Int = 0,
    var remark: String = "",
    var searchValue: String = "",
    var trainCover: String = "",
    var trainGrade: String = "",
    var trainGrades: ArrayList<String> = arrayListOf(),
    var trainIntroduction: String = "",
    var trainObjId: String = "",
    var trainObjIds: ArrayList<String> = arrayListOf(),
    var trainObjName: ArrayList<String> = arrayListOf(),
    var trainRole: String = "",
    var trainStatus: String = "",
    var updateBy: String = "",
    var updateTime: String = ""
) : Parcelable {

    /**
     * Returning 0 reports no special contents such as file descriptors, and none of the fields
     * holds one.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the wire format. The reader has no tags, so adding, removing or
     * reordering a write without the matching read shifts every later field. The flags argument is
     * not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(trainId)
            writeString(trainName)
            writeString(trainStartTime)
            writeString(trainEndTime)
            
            // Each list goes out as a count and then the items. For two courses this writes 2
            // followed by both course bodies. Nested beans receive flags 0, not the outer flags.
            writeInt(courses.size)
            courses.forEach { it.writeToParcel(parcel, 0) }
            
            // Booleans travel as ints, with 1 for true and 0 for false.
            writeInt(if (enrolled) 1 else 0)
            writeString(trainAddress)
            
            writeInt(annexes.size)
            annexes.forEach { it.writeToParcel(parcel, 0) }
            
            writeString(trainMethod)
            writeInt(if (offEnroll) 1 else 0)
            
            // String lists use the same count-then-items layout, so an empty list writes only 0.
            writeInt(comments.size)
            comments.forEach { writeString(it) }
            
            writeString(courseId)
            
            writeInt(courseIds.size)
            courseIds.forEach { writeString(it) }
            
            writeString(createBy)
            writeString(createTime)
            
            writeInt(departments.size)
            departments.forEach { writeString(it) }
            
            writeString(exam)
            writeInt(examId)
            writeInt(hours)
            writeInt(if (liked) 1 else 0)
            writeInt(pageNum)
            writeInt(pageSize)
            writeInt(points)
            writeString(remark)
            writeString(searchValue)
            writeString(trainCover)
            writeString(trainGrade)
            
            writeInt(trainGrades.size)
            trainGrades.forEach { writeString(it) }
            
            writeString(trainIntroduction)
            writeString(trainObjId)
            
            writeInt(trainObjIds.size)
            trainObjIds.forEach { writeString(it) }
            
            writeInt(trainObjName.size)
            trainObjName.forEach { writeString(it) }
            
            writeString(trainRole)
            writeString(trainStatus)
            writeString(updateBy)
            writeString(updateTime)
        }
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them.
     */
    class Creator : Parcelable.Creator<TrainListResponse> {
        override fun createFromParcel(parcel: Parcel): TrainListResponse {
            return with(parcel) {
                // Only the first four fields go through the constructor. The others keep their
                // defaults until the assignments below overwrite them in parcel order, which
                // relies on every property being a var.
                val train = TrainListResponse(
                    trainId = readInt(),
                    trainName = readString()!!,
                    trainStartTime = readString()!!,
                    trainEndTime = readString()!!
                )
                
                // 读取课程列表
                val coursesSize = readInt()
                // The count sizes the list up front. A negative count, which only a parcel out of
                // step with the writer would produce, makes the ArrayList constructor throw.
                val coursesList = ArrayList<CoursesBean>(coursesSize)
                repeat(coursesSize) {
                    // CoursesBean's creator must consume exactly what its writeToParcel produced,
                    // or every field read after this list is misaligned.
                    coursesList.add(CoursesBean.CREATOR.createFromParcel(parcel))
                }
                train.courses = coursesList
                
                // Any nonzero int reads as true, which matches the 1/0 that the writer stored for
                // enrolled.
                train.enrolled = readInt() != 0
                train.trainAddress = readString()!!
                
                // 读取附件列表
                val annexesSize = readInt()
                val annexesList = ArrayList<CoursesBean>(annexesSize)
                repeat(annexesSize) {
                    annexesList.add(CoursesBean.CREATOR.createFromParcel(parcel))
                }
                train.annexes = annexesList
                
                train.trainMethod = readString()!!
                train.offEnroll = readInt() != 0
                
                // 读取评论列表
                val commentsSize = readInt()
                val commentsList = ArrayList<String>(commentsSize)
                repeat(commentsSize) {
                    // The writer only stores non-null strings, so a null here means the parcel is
                    // out of step. In that case the !! throws.
                    commentsList.add(readString()!!)
                }
                train.comments = commentsList
                
                train.courseId = readString()!!
                
                // 读取课程ID列表
                val courseIdsSize = readInt()
                val courseIdsList = ArrayList<String>(courseIdsSize)
                repeat(courseIdsSize) {
                    courseIdsList.add(readString()!!)
                }
                train.courseIds = courseIdsList
                
                train.createBy = readString()!!
                train.createTime = readString()!!
                
                // 读取部门列表
                val departmentsSize = readInt()
                val departmentsList = ArrayList<String>(departmentsSize)
                repeat(departmentsSize) {
                    departmentsList.add(readString()!!)
                }
                train.departments = departmentsList
                
                train.exam = readString()!!
                train.examId = readInt()
                train.hours = readInt()
                train.liked = readInt() != 0
                train.pageNum = readInt()
                train.pageSize = readInt()
                train.points = readInt()
                train.remark = readString()!!
                train.searchValue = readString()!!
                train.trainCover = readString()!!
                train.trainGrade = readString()!!
                
                // 读取培训年级列表
                val trainGradesSize = readInt()
                val trainGradesList = ArrayList<String>(trainGradesSize)
                repeat(trainGradesSize) {
                    trainGradesList.add(readString()!!)
                }
                train.trainGrades = trainGradesList
                
                train.trainIntroduction = readString()!!
                train.trainObjId = readString()!!
                
                // 读取培训对象ID列表
                val trainObjIdsSize = readInt()
                val trainObjIdsList = ArrayList<String>(trainObjIdsSize)
                repeat(trainObjIdsSize) {
                    trainObjIdsList.add(readString()!!)
                }
                train.trainObjIds = trainObjIdsList
                
                // 读取培训对象名称列表
                val trainObjNameSize = readInt()
                val trainObjNameList = ArrayList<String>(trainObjNameSize)
                repeat(trainObjNameSize) {
                    trainObjNameList.add(readString()!!)
                }
                train.trainObjName = trainObjNameList
                
                train.trainRole = readString()!!
                train.trainStatus = readString()!!
                train.updateBy = readString()!!
                // updateTime is the last value written, so after this read the parcel position
                // sits just past this object.
                train.updateTime = readString()!!
                
                train
            }
        }

        /**
         * Returns an array of the given size holding only nulls, for the platform to fill when it
         * unparcels arrays of this type.
         */
        override fun newArray(size: Int): Array<TrainListResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrainListResponse> = Creator()
    }
}
