/*
 * Carries one article's line number, code, content and cover URLs, name, recommendation and test
 * count. It flattens itself to a Parcel by hand so the object can be passed between Android
 * components.
 */
package me.gkd.xs.ps.data.model.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class ArticleResponse(
    val LineNumber: Int,
    val paperCode: String,
    val PaperContentURL: String,
    val paperCoverURL: String,
    val paperName: String,
    val paperRecommend: String,
    val testNum: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes the fields in constructor order; createFromParcel reads them back in this same
     * sequence, so the two methods must always change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(LineNumber)
        dest.writeString(paperCode)
        dest.writeString(PaperContentURL)
        dest.writeString(paperCoverURL)
        dest.writeString(paperName)
        dest.writeString(paperRecommend)
        dest.writeInt(testNum)
    }

    companion object CREATOR : Parcelable.Creator<ArticleResponse> {
        override fun createFromParcel(parcel: Parcel): ArticleResponse {
            // Each readString result is forced non-null, so a parcel holding a null string at any
            // of these positions throws a NullPointerException.
            return ArticleResponse(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
            )
        }

        /**
         * Every slot in the new array starts out null.
         */
        override fun newArray(size: Int): Array<ArticleResponse?> = arrayOfNulls(size)
    }
}
