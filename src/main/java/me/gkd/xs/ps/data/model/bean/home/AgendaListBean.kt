/*
 * Holds a start time and a list of agenda entries, and converts both to and from an Android
 * Parcel. The outer writeToParcel writes the start time, then the item count, then lets each item
 * write its ten strings in field order. The nested Creators read the values back in that same
 * order, so writing and reading must stay in step.
 */
package me.gkd.xs.ps.data.model.bean.home

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

// 日程列表的数据结构
@SuppressLint("ParcelCreator")
data class AgendaListBean(var startTime: String, var agendaList: MutableList<agendaItem>) : Parcelable {

    @SuppressLint("ParcelCreator")
    data class agendaItem(
        var AgendaID: String,
        var userID: String,
        var Title: String,
        var Address: String,
        var agendaContent: String,
        var agendaDate: String,
        var startTime: String,
        var endTime: String,
        var IsRemind:String,
        var createdTime: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(AgendaID)
            dest.writeString(userID)
            dest.writeString(Title)
            dest.writeString(Address)
            dest.writeString(agendaContent)
            dest.writeString(agendaDate)
            dest.writeString(startTime)
            dest.writeString(endTime)
            dest.writeString(IsRemind)
            dest.writeString(createdTime)
        }
        /**
         * Reads the ten strings in the order writeToParcel wrote them, so reordering one side
         * alone would put values into the wrong properties.
         */
        class Creator : Parcelable.Creator<agendaItem> {
            override fun createFromParcel(source: Parcel): agendaItem = agendaItem(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )
            override fun newArray(size: Int): Array<agendaItem?> = arrayOfNulls(size)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<agendaItem> = Creator()
        }
    }

    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(startTime)
        // The count lets createFromParcel know how many items follow; three entries write the int
        // 3, then thirty strings.
        dest.writeInt(agendaList.size)
        for (i in agendaList) {
            i.writeToParcel(dest, 0)
        }
    }
    class Creator : Parcelable.Creator<AgendaListBean> {
        override fun createFromParcel(source: Parcel): AgendaListBean {
            return AgendaListBean(source.readString(),
                MutableList(kotlin.run { source.readInt() }) {
                    agendaItem.CREATOR.createFromParcel(source)
                })
        }
        override fun newArray(size: Int): Array<AgendaListBean?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AgendaListBean> = Creator()
    }

}
