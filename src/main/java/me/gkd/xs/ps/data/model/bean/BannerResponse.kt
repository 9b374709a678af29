/*
 * Holds one banner record and turns it into an Android Parcel and back. writeToParcel writes the
 * eleven fields in declaration order, the nested Creator reads them back in that same order, and
 * CREATOR exposes that Creator to the framework.
 */
package me.gkd.xs.ps.data.model.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class BannerResponse(
    val BannerID: String = "",
    val bannerImgURL: String = "",
    val bannerLinkURL: String = "",
    val BannerTitle: String = "",
    val bannerType: String = "",
    val createdDate: String = "",
    val creator: String = "",
    val isActive: Boolean = true,
    val ItemID: String = "",
    val LineNumber: Int = 0,
    val Remark: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Field order here is the wire format: any added, removed or reordered field must be mirrored
     * in createFromParcel, or later values land in the wrong slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(BannerID)
        parcel.writeString(bannerImgURL)
        parcel.writeString(bannerLinkURL)
        parcel.writeString(BannerTitle)
        parcel.writeString(bannerType)
        parcel.writeString(createdDate)
        parcel.writeString(creator)
        // The Boolean travels as an int, 1 for true, and the reader takes any nonzero value as
        // true.
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeString(ItemID)
        parcel.writeInt(LineNumber)
        parcel.writeString(Remark)
    }

    class Creator : Parcelable.Creator<BannerResponse> {
        /**
         * Each !! throws if a string slot reads back null.
         */
        override fun createFromParcel(parcel: Parcel): BannerResponse {
            return BannerResponse(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }
        override fun newArray(size: Int): Array<BannerResponse?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BannerResponse> = Creator()
    }
}
