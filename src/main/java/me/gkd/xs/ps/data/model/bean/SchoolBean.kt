/*
 * Bundles a school's counselor, time, address and campus lists with a day count; nested entries
 * carry a mutable select flag.
 */
package me.gkd.xs.ps.data.model.bean

data class SchoolBean(
    var counselorList: ArrayList<CounselorBean> = arrayListOf(),
    var timeList: ArrayList<String> = arrayListOf(),
    var AddressList: ArrayList<AddressBean> = arrayListOf(),
    var campusList: ArrayList<GetDictionaryListResponse> = arrayListOf(),
    var Days: Int = 0
){

    data class CounselorBean(
        var select: Boolean = false,
        var userID: String = "",
        var userName: String = ""
    )
    /**
     * Both address values lack defaults and are read-only, so each entry needs them when it is
     * built.
     */
    data class AddressBean(
        var select: Boolean = false,
        val ConAddressID: Int,
        val conAddressName: String
    )
}
