/*
 * Holds a paged response payload made of banner and paper lists, counts and paging values, each
 * defaulting to empty or zero. A nested request type carries the paging values and user and
 * department ids. PaperBean can pass between Android components through a Parcel: it is written
 * and read back field by field in one fixed order.
 */
package me.gkd.xs.ps.data.model.bean.body

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import me.gkd.xs.ps.data.model.bean.BannerResponse
import me.gkd.xs.ps.data.model.bean.evaluation.PaperListResponse

/**
 * Every property has a default, so the class can be built with no arguments, giving empty lists
 * and zero counts.
 */
data class HomeXSDataResponse(
    val banner: ArrayList<BannerResponse> = arrayListOf(),
    val msgCount: Int = 0,
    val PageCount: Int = 0,
    val pageIndex: Int = 0,
    val paperList: ArrayList<PaperListResponse.paperlistData> = arrayListOf(),
    val unPaperCount: Int = 0
) {
    data class HomeXSDataRequest(
        val deptID: String,
        val PageCount: Int,
        val pageIndex: Int,
        val userID: String
    )

    data class BannerBean(
        val BannerID: String = "",
        val bannerImgURL: String = "",
        val bannerLinkURL: String = "",
        val BannerTitle: String = "",
        val bannerType: String = "",
        val createdDate: String = "",
        val Creator: String = "",
        val isActive: Boolean = true,
        val ItemID: String = "",
        val LineNumber: Int = 0,
        val Remark: String = ""
    )

    @SuppressLint("ParcelCreator")
    data class PaperBean(
        val LineNumber: Int = 0,
        val paperCode: String = "",
        val PaperContentURL: String = "",
        val paperCoverURL: String = "",
        val paperName: String = "",
        val paperRecommend: String = "",
        val testNum: Int = 0
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the seven fields in declaration order. createFromParcel must read them back in
         * exactly this order and with the same types, or values land in the wrong fields.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(LineNumber)
            parcel.writeString(paperCode)
            parcel.writeString(PaperContentURL)
            parcel.writeString(paperCoverURL)
            parcel.writeString(paperName)
            parcel.writeString(paperRecommend)
            parcel.writeInt(testNum)
        }

        class Creator : Parcelable.Creator<PaperBean> {
            override fun createFromParcel(parcel: Parcel): PaperBean {
                // Arguments map to the constructor by position. The !! throws NullPointerException
                // if a string read from the parcel is null.
                return PaperBean(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<PaperBean?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PaperBean> = Creator()
        }
    }
}
