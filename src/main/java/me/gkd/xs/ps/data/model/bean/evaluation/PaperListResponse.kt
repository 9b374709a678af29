/*
 * Holds a list of paper entries and lets each entry pass between Android components as a
 * Parcelable. writeToParcel flattens an entry's ten fields in a fixed order, and the nested
 * Creator rebuilds an entry by reading them back in that same order, so the two must change
 * together. A separate nested class carries a single paper code.
 */
package me.gkd.xs.ps.data.model.bean.evaluation

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

data class PaperListResponse(
    var data: ArrayList<paperlistData>
) {
    @SuppressLint("ParcelCreator")
    data class paperlistData(
        var aliasName: String = "",
        var paperCode: String = "",
        var paperName: String = "",
        var LineNumber: Int,
        var paperCoverURL: String = "",
        var PaperContentURL: String = "",
        var paperRecommend: String = "",
        var testNum: Int,
        var sourceNo: String? = "",
        var state: Int = 0,
    ) : Parcelable {

        /**
         * Adding or reordering a field here needs the same change in createFromParcel, or every
         * later value is read into the wrong field.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(aliasName)
            parcel.writeString(paperCode)
            parcel.writeString(paperName)
            parcel.writeInt(LineNumber)
            parcel.writeString(paperCoverURL)
            parcel.writeString(PaperContentURL)
            parcel.writeString(paperRecommend)
            parcel.writeInt(testNum)
            parcel.writeString(sourceNo)
            parcel.writeInt(state)
        }

        /**
         * Zero means the parcel holds no file descriptors or other special objects.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static Java field, which Android's Parcel machinery
             * looks up by name.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<paperlistData> = Creator()
        }

        class Creator : Parcelable.Creator<paperlistData> {
            override fun createFromParcel(parcel: Parcel): paperlistData {
                // Only sourceNo may come back null; the other strings are written from non-null
                // fields, so their non-null assertions hold.
                return paperlistData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<paperlistData?> {
                return arrayOfNulls(size)
            }
        }

    }

    data class paperListRequest(
        var PPaperCode: String = "",
    )

}
