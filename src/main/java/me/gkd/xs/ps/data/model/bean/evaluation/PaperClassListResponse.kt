package me.gkd.xs.ps.data.model.bean.evaluation

import android.os.Parcel
import android.os.Parcelable

/**
 * 测评大类response
 */
data class PaperClassListResponse(
    var PaperClass: ArrayList<paperclassDataBean>,
    var Paper: ArrayList<PaperListResponse.paperlistData>
) : Parcelable {
    data class paperclassDataBean(
        var PaperCode: String,
        var PaperName: String,
        var LineNumber: String,
        var PaperCoverURL: String,
        var PaperContentURL: String,
        var isClick: Boolean = false
    )


    data class paperDataBean(
        var PaperCode: String,
        var PaperName: String,
        var LineNumber: String,
        var PaperCoverURL: String,
        var PaperContentURL: String,
        var PaperRecommend: String,
        var TestNum: String
    )


    /**
     * Field order here must match createFromParcel: PaperClass count and items, then Paper count
     * and items. Changing one side alone shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(PaperClass.size)
        for (data in PaperClass) {
            // Written with writeValue, so it must be read back with readValue, which consumes the
            // type tag that writeValue puts in front.
            parcel.writeValue(data)
        }
        parcel.writeInt(Paper.size)
        for (data in Paper) {
            data.writeToParcel(parcel, 0)
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaperClassListResponse> {
        override fun createFromParcel(parcel: Parcel): PaperClassListResponse {
            // Each list is written as its size followed by its elements
            var paperClassSize = parcel.readInt()
            val paperClass = ArrayList<paperclassDataBean>(paperClassSize)
            // A count of zero skips the loop and gives an empty list.
            while (paperClassSize != 0) {
                paperClass.add(parcel.readValue(paperclassDataBean::class.java.classLoader) as paperclassDataBean)
                paperClassSize--
            }
            var paperSize = parcel.readInt()
            val paper = ArrayList<PaperListResponse.paperlistData>(paperSize)
            while (paperSize != 0) {
                // Paper items carry no type tag, so they are read straight through paperlistData's
                // creator.
                paper.add(PaperListResponse.paperlistData.CREATOR.createFromParcel(parcel))
                paperSize--
            }
            return PaperClassListResponse(paperClass, paper)
        }

        override fun newArray(size: Int): Array<PaperClassListResponse?> {
            return arrayOfNulls(size)
        }
    }

}
