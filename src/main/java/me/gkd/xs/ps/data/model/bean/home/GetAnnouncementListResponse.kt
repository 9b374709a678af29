/*
 * Holds one announcement entry with its text, attached material paths, type, link and creation
 * date, and lets it cross Android component boundaries either as Java Serializable or as
 * Parcelable. writeToParcel flattens the fields in a fixed order, with the path list prefixed by
 * its size. The nested Creator, exposed through CREATOR, reads the fields back in that same order
 * to rebuild the object.
 */
package me.gkd.xs.ps.data.model.bean.home

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

@SuppressLint("ParcelCreator")
data class GetAnnouncementListResponse(
    var content: String = "",
    var materialName: String = "",
    var materialKey: String = "",
    var materialPaths: ArrayList<String> = arrayListOf(),
    var materialType: String = "",
    var type : String = "",
    var urlAddress: String = "",
    var createdDate: String = ""
):Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(materialName)
        parcel.writeString(materialKey)
        // The size goes first so the reader knows how many path strings come before materialType.
        parcel.writeInt(materialPaths.size)
        materialPaths.forEach {
            parcel.writeString(it)
        }
        parcel.writeString(materialType)
        parcel.writeString(type)
        parcel.writeString(urlAddress)
        parcel.writeString(createdDate)
    }

    class Creator : Parcelable.Creator<GetAnnouncementListResponse> {
        override fun createFromParcel(parcelIn: Parcel): GetAnnouncementListResponse {
            parcelIn.let {
                val content = it.readString()
                val materialName = it.readString()
                val materialKey = it.readString()
                val list = arrayListOf<String>()
                var temp: String? = null
                var count = it.readInt()
                // One string more than the count is read; the last one is the material type
                while (true) {
                    // With two paths, count starts at 2, so the first and second reads go into
                    // list and the third read, seen at count 0, becomes materialType.
                    temp = it.readString()
                    if (count == 0) {
                        break
                    }
                    list.add(temp.orEmpty())
                    count--
                }
                val materialType = temp
                val type = it.readString()
                val urlAddress = it.readString()
                val createdData = it.readString()
                // Each !! throws if its read returned null, so this read order must stay in step
                // with writeToParcel.
                return GetAnnouncementListResponse(
                    content!!, materialName!!, materialKey!!,
                    list, materialType!!, type!!, urlAddress!!, createdData!!
                )
            }
        }

        override fun newArray(size: Int): Array<GetAnnouncementListResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetAnnouncementListResponse> = Creator()
    }
}
