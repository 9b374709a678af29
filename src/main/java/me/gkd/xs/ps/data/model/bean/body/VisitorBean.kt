/*
 * Mutable visitor record whose isSelect flag starts false and, like every field, can be changed in
 * place.
 */
package me.gkd.xs.ps.data.model.bean.body

data class VisitorBean(
    var HeadPhoto: String = "",
    var name: String = "",
    var userID: String = "",
    var StudentNum: String = "",
    var isSelect: Boolean = false
)
