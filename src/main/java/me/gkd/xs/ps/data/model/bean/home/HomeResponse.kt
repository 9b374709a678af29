package me.gkd.xs.ps.data.model.bean.home

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import me.gkd.xs.ps.data.model.bean.evaluation.PaperListResponse

data class HomeResponse (
        var PageIndex:Int,
        var PageCount:Int,
        var MsgCount:Int,
        var AgendaList:ArrayList<AgendaListResponse.agenda>,
        var Banner:ArrayList<BannerData>,
        var PaperList:ArrayList<PaperListResponse.paperlistData>,
        var Publish:PublishData
){

    data class BannerData(
            var BannerID:String,
            var BannerTitle:String,
            var BannerImgURL:String,
            var BannerLinkURL:String,
            var BannerType:String,
            var ItemID:String,
            var IsActive:Boolean,
            var LineNumber:Int,
            var Remark:String,
            var Creator:String,
            var CreatedDate:String
    )
    data class PublishData(
            var SourceNo:String,
            var PaperName:String
    )
    @SuppressLint("ParcelCreator")
    data class PaperListData(
            var PaperCode:String,
            var PaperName:String,
            var LineNumber:Int,
            var PaperCoverURL:String,
            var PaperContentURL:String,
            var PaperRecommend:String,
            var TestNum:Int,//答卷次数
            var SourceNo:String
    ):Parcelable{
        /**
         * Zero, because no field is a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes fields in a fixed order that createFromParcel reads back one to one. Reordering,
         * adding or removing a write without the matching read shifts every later field.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(PaperCode)
            parcel.writeString(PaperName)
            parcel.writeInt(LineNumber)
            parcel.writeString(PaperCoverURL)
            parcel.writeString(PaperContentURL)
            parcel.writeString(PaperRecommend)
            parcel.writeInt(TestNum)
            parcel.writeString(SourceNo)
        }

        class Creator : Parcelable.Creator<PaperListData> {
            /**
             * Reads in the same order as writeToParcel. The !! relies on every String field being
             * non-null when written; a null string read back throws NullPointerException.
             */
            override fun createFromParcel(source: Parcel): PaperListData = PaperListData(
                    source.readString()!!, source.readString()!!,
                    source.readInt(), source.readString()!!,
                    source.readString()!!, source.readString()!!,
                    source.readInt(), source.readString()!!
            )
            override fun newArray(size: Int): Array<PaperListData?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<PaperListData> = Creator()
        }
    }
    data class request(
            var UserID:String,
            var PageIndex:Int,
            var PageCount:Int
    )
    data class Quick(var img: Int, var name: String)
}
