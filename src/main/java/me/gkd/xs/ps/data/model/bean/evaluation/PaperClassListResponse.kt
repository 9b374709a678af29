/*
 * Carries the paper class list and the paper list, and flattens both into an Android Parcel.
 * writeToParcel writes each list as a count followed by its entries, and CREATOR reads them back
 * in the same order, so the two must be changed together.
 */
package me.gkd.xs.ps.data.model.bean.evaluation

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * 测评大类response
 */
data class PaperClassListResponse(
    var paperClass: ArrayList<paperclassDataBean>,
    var paper: ArrayList<PaperListResponse.paperlistData>
) : Parcelable {
    /**
     * Serializable so writeToParcel can store it with writeValue and CREATOR can restore it with
     * readValue.
     */
    data class paperclassDataBean(
        var paperCode: String,
        var paperName: String,
        var LineNumber: String,
        var paperCoverURL: String,
        var PaperContentURL: String,
        var isClick: Boolean = false
    ) : Serializable


    data class paperDataBean(
        var paperCode: String,
        var paperName: String,
        var LineNumber: String,
        var paperCoverURL: String,
        var PaperContentURL: String,
        var paperRecommend: String,
        var testNum: String
    )


    /**
     * Class entries must come before paper entries, because createFromParcel reads them in that
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(paperClass.size)
        for (data in paperClass) {
            parcel.writeValue(data)
        }
        parcel.writeInt(paper.size)
        for (data in paper) {
            // The paper entries are written by their own writeToParcel, so CREATOR must read them
            // back with the matching paperlistData creator.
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
            // The count is used as a countdown; a count of zero skips the loop and leaves the list
            // empty.
            while (paperClassSize != 0) {
                paperClass.add(parcel.readValue(paperclassDataBean::class.java.classLoader) as paperclassDataBean)
                paperClassSize--
            }
            var paperSize = parcel.readInt()
            val paper = ArrayList<PaperListResponse.paperlistData>(paperSize)
            while (paperSize != 0) {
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
