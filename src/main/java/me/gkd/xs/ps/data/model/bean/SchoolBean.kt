package me.gkd.xs.ps.data.model.bean

data class SchoolBean(
    var CounselorList: ArrayList<CounselorBean> = arrayListOf(),
    var TimeList: ArrayList<String> = arrayListOf(),
    var AddressList: ArrayList<AddressBean> = arrayListOf(),
    var CampusList: ArrayList<GetDictionaryListResponse> = arrayListOf(),
    var Days: Int = 0
){

    data class CounselorBean(
        var Select: Boolean = false,
        var UserID: String = "",
        var UserName: String = ""
    )
    /**
     * Unlike the other beans here, ID and name have no defaults, so every AddressBean must be
     * given both.
     */
    data class AddressBean(
        var Select: Boolean = false,
        val ConAddressID: Int,
        val ConAddressName: String
    )
}
