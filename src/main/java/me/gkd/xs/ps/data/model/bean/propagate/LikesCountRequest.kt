/*
 * Pairs a material key with isLiked, which is held as a String rather than a Boolean; both default
 * to empty.
 */
package me.gkd.xs.ps.data.model.bean.propagate

data class LikesCountRequest(
    var materialKey: String = "",
    var isLiked: String = "",
)
