/*
 * Carries user and department identifiers, each defaulting to an empty string, plus a nested bean
 * type describing department entries.
 */
package me.gkd.xs.ps.data.model.bean.mine

import java.util.ArrayList

data class GetDeptmentByNodeAppRequest(
    var userID: String = "",
    var deptID: String = "",
    var deptName:String = "",
) {
    /**
     * Entries nest through children to form a tree, and the default empty list ends a branch.
     */
    data class ResponseDataBean(
        var deptID:String = "",
        var PDeptID:String = "",
        var deptName:String = "",
        var label:String = "",
        var value:String = "",
        var fuzi:String = "",
        var children:ArrayList<ResponseDataBean> = arrayListOf()
    )
}
