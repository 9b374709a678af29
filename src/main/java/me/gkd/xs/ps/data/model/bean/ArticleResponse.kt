package me.gkd.xs.ps.data.model.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class ArticleResponse(
    val LineNumber: Int,
    val PaperCode: String,
    val PaperContentURL: String,
    val PaperCoverURL: String,
    val PaperName: String,
    val PaperRecommend: String,
    val TestNum: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Field order must match the read order in createFromParcel; reordering either side shifts
     * every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(LineNumber)
        dest.writeString(PaperCode)
        dest.writeString(PaperContentURL)
        dest.writeString(PaperCoverURL)
        dest.writeString(PaperName)
        dest.writeString(PaperRecommend)
        dest.writeInt(TestNum)
    }

    companion object CREATOR : Parcelable.Creator<ArticleResponse> {
        /**
         * Reads follow writeToParcel's order: an Int, five strings, then an Int. Only non-null
         * strings are written, so each !! holds.
         */
        override fun createFromParcel(parcel: Parcel): ArticleResponse {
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

        override fun newArray(size: Int): Array<ArticleResponse?> = arrayOfNulls(size)
    }
}
