/*
 * Data classes for a home payload that carries paging counters, a message count, agenda items,
 * banners, papers and one publish entry. Nested classes describe banners, the publish entry, a
 * paging request and quick items. Only PaperListData is Parcelable: writeToParcel writes it field
 * by field, and its Creator reads the fields back in the same order.
 */
package me.gkd.xs.ps.data.model.bean.home

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import me.gkd.xs.ps.data.model.bean.evaluation.PaperListResponse

data class HomeResponse (
        var pageIndex:Int,
        var PageCount:Int,
        var msgCount:Int,
        var agendaList:ArrayList<AgendaListResponse.agenda>,
        var banner:ArrayList<BannerData>,
        var paperList:ArrayList<PaperListResponse.paperlistData>,
        var publish:PublishData
){

    data class BannerData(
            var BannerID:String,
            var BannerTitle:String,
            var bannerImgURL:String,
            var bannerLinkURL:String,
            var bannerType:String,
            var ItemID:String,
            var isActive:Boolean,
            var LineNumber:Int,
            var Remark:String,
            var Creator:String,
            var createdDate:String
    )
    data class PublishData(
            var sourceNo:String,
            var paperName:String
    )
    /**
     * The lint check is suppressed because CREATOR is declared by hand in the companion object
     * rather than generated.
     */
    @SuppressLint("ParcelCreator")
    data class PaperListData(
            var paperCode:String,
            var paperName:String,
            var LineNumber:Int,
            var paperCoverURL:String,
            var PaperContentURL:String,
            var paperRecommend:String,
            var testNum:Int,//答卷次数
            var sourceNo:String
    ):Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order (string, string, int, string, string, string, int, string) must match
         * the read order in createFromParcel, or the values land in the wrong fields.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(paperCode)
            parcel.writeString(paperName)
            parcel.writeInt(LineNumber)
            parcel.writeString(paperCoverURL)
            parcel.writeString(PaperContentURL)
            parcel.writeString(paperRecommend)
            parcel.writeInt(testNum)
            parcel.writeString(sourceNo)
        }

        class Creator : Parcelable.Creator<PaperListData> {
            /**
             * Each !! depends on the string having been written non-null, which holds because
             * every String field here is non-nullable.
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
            var userID:String,
            var pageIndex:Int,
            var PageCount:Int
    )
    data class Quick(var img: Int, var name: String)
}
