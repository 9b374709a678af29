package me.gkd.xs.ps.data.model.bean.mine

import java.util.ArrayList

/**
 * Every field defaults to empty, so a no-argument constructor exists.
 */
data class GetDeptmentByNodeAppRequest(
    var UserID: String = "",
    var DeptID: String = "",
    var DeptName:String = "",
) {
    /**
     * Tree node: children holds nested sub-departments and defaults to an empty list.
     */
    data class ResponseDataBean(
        var DeptID:String = "",
        var PDeptID:String = "",
        var DeptName:String = "",
        var label:String = "",
        var value:String = "",
        var fuzi:String = "",
        var children:ArrayList<ResponseDataBean> = arrayListOf()
    )
}
