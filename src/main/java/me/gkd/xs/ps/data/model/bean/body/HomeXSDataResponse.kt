package me.gkd.xs.ps.data.model.bean.body

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import me.gkd.xs.ps.data.model.bean.BannerResponse
import me.gkd.xs.ps.data.model.bean.evaluation.PaperListResponse

data class HomeXSDataResponse(
    val Banner: ArrayList<BannerResponse> = arrayListOf(),
    val MsgCount: Int = 0,
    val PageCount: Int = 0,
    val PageIndex: Int = 0,
    val PaperList: ArrayList<PaperListResponse.paperlistData> = arrayListOf(),
    val UnPaperCount: Int = 0
) {
    data class HomeXSDataRequest(
        val DeptID: String,
        val PageCount: Int,
        val PageIndex: Int,
        val UserID: String
    )

    data class BannerBean(
        val BannerID: String = "",
        val BannerImgURL: String = "",
        val BannerLinkURL: String = "",
        val BannerTitle: String = "",
        val BannerType: String = "",
        val CreatedDate: String = "",
        val Creator: String = "",
        val IsActive: Boolean = true,
        val ItemID: String = "",
        val LineNumber: Int = 0,
        val Remark: String = ""
    )

    @SuppressLint("ParcelCreator")
    data class PaperBean(
        val LineNumber: Int = 0,
        val PaperCode: String = "",
        val PaperContentURL: String = "",
        val PaperCoverURL: String = "",
        val PaperName: String = "",
        val PaperRecommend: String = "",
        val TestNum: Int = 0
    ) : Parcelable {
        /**
         * Zero means no special contents, such as file descriptors, are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Field order here is the wire format. createFromParcel must read the same types in the
         * same order, or fields shift into the wrong properties.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(LineNumber)
            parcel.writeString(PaperCode)
            parcel.writeString(PaperContentURL)
            parcel.writeString(PaperCoverURL)
            parcel.writeString(PaperName)
            parcel.writeString(PaperRecommend)
            parcel.writeInt(TestNum)
        }

        class Creator : Parcelable.Creator<PaperBean> {
            override fun createFromParcel(parcel: Parcel): PaperBean {
                // Reads mirror writeToParcel exactly. The non-null assertions hold because
                // writeToParcel only ever writes non-null Strings.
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

            /**
             * Slots start null and are filled by the caller.
             */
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
