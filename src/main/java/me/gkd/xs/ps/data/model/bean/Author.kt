/*
 * A plain holder for an author's user ID, head photo URL, creation date and real name.
 */
package me.gkd.xs.ps.data.model.bean

data class Author(
    var userID: String = "",
    var zHeadPhotoURL: String = "",
    var createdDate: String = "",
    var realName: String = ""
)
