/*
 * Holds a list of posts; each post carries author fields, a follow flag, text, images, and like,
 * comment and forward counts.
 */
package me.gkd.xs.ps.data.model.bean.circle

data class CircleFocusOnResponse(
    var moments: ArrayList<MomentsBean> = arrayListOf()
) {
    /**
     * Every field has a default, so a post can be built with no arguments; counts are kept as
     * strings.
     */
    data class MomentsBean(
        var userID: String = "",
        var HeadUrl: String = "",
        var name: String = "",
        var BelongTitle: String = "",
        var IsFocusOn: Boolean = false,
        var content: String = "",
        var ContentImages: ArrayList<String> = arrayListOf(),
        var LikeNum: String = "",
        var CommentNum: String = "",
        var ForwardNum: String = ""
    )
}
