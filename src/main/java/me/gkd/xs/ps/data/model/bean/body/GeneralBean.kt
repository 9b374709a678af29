/*
 * Pairs a name with its content; both fields must be given, since neither has a default.
 */
package me.gkd.xs.ps.data.model.bean.body

data class GeneralBean(
    var name: String,
    var content: String
)
