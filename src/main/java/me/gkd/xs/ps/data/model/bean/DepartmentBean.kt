/*
 * Carries one string in property s, empty by default, with data-class equality and copy.
 */
package me.gkd.xs.ps.data.model.bean

data class DepartmentBean(
    var s:String = ""
)
