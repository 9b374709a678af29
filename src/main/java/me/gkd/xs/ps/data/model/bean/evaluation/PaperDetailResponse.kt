/*
 * Carries a test paper's detail values as an Android Parcelable so the object can travel through a
 * Parcel. writeToParcel writes all eighteen fields in constructor order, and Creator reads them
 * back in that same order to rebuild the object. The companion CREATOR field exposes that Creator
 * where the platform looks for it. A nested data class groups five string values, one of which
 * defaults to "0".
 */
package me.gkd.xs.ps.data.model.bean.evaluation

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * 试卷详情返回参数
 *
 * @property PaperCode 试卷编码
 * @property PaperName 卷名称
 * @property LineNumber 每行多少题
 * @property PaperCoverURL 试卷封面url
 * @property PaperContentURL 试卷内容文档资源地址
 * @property PaperRecommend 试卷推荐语
 * @property TestNum 测试次数
 * @property QuestionCount 题量
 * @property Introduction 卷简介
 * @property GuidanceNote 作答指导语
 * @property tmpSaveTime 测试中的试卷 保存时间
 */
@SuppressLint("ParcelCreator")
data class PaperDetailResponse(
    var paperCode: String,
    var paperName: String,
    var LineNumber: Int,
    var paperCoverURL: String,
    var PaperContentURL: String,
    var paperRecommend: String,
    var testNum: Int,
    var sourceNo: String = "0",
    var questionCount: Int,
    var introduction: String,
    var guidanceNote: String,
    var paperTestProgress: String,
    var tmpSaveTime: String,
    var CPLL: String,
    var CKWX: String,
    var SYFW: String,
    var CSXG: String,
    var isTmp : Int,
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every write here must match the read at the same position in createFromParcel. Each String
     * field is non-null, so readString never yields null for it and the !! reads hold.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paperCode)
        parcel.writeString(paperName)
        parcel.writeInt(LineNumber)
        parcel.writeString(paperCoverURL)
        parcel.writeString(PaperContentURL)
        parcel.writeString(paperRecommend)
        parcel.writeInt(testNum)
        // sourceNo is written eighth, between testNum and questionCount, matching its constructor
        // slot even though it has a default.
        parcel.writeString(sourceNo)
        parcel.writeInt(questionCount)
        parcel.writeString(introduction)
        parcel.writeString(guidanceNote)
        parcel.writeString(paperTestProgress)
        parcel.writeString(tmpSaveTime)
        parcel.writeString(CPLL)
        parcel.writeString(CKWX)
        parcel.writeString(SYFW)
        parcel.writeString(CSXG)
        parcel.writeInt(isTmp)
    }

    class Creator : Parcelable.Creator<PaperDetailResponse> {
        /**
         * Arguments are passed by position, so the nth read fills the nth constructor parameter;
         * for example, the third read is readInt into LineNumber.
         */
        override fun createFromParcel(parcel: Parcel): PaperDetailResponse = PaperDetailResponse(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()
        )

        /**
         * Returns an array of the requested size filled with nulls, for the platform to populate.
         */
        override fun newArray(size: Int): Array<PaperDetailResponse?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaperDetailResponse> = Creator()
    }

    /**
     * 试卷详情请求参数
     *
     * @property UserID 用户ID
     * @property PaperID 试卷id
     * @property SourceFlg 试卷来源
     */
    data class PaperDetailRequest(
        var userID: String,
        var PaperID: String,
        var sourceNo: String,
        var SourceFlg: String,
        var Istemp : String = "0"
    )
}
