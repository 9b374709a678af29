package me.gkd.xs.ps.data.model.bean.circle

data class CircleFocusOnResponse(
    var moments: ArrayList<MomentsBean> = arrayListOf()
) {
    /**
     * Every field defaults to empty or false, so no-argument construction works; the three counts
     * are strings, not numbers.
     */
    data class MomentsBean(
        var UserID: String = "",
        var HeadUrl: String = "",
        var Name: String = "",
        var BelongTitle: String = "",
        var IsFocusOn: Boolean = false,
        var Content: String = "",
        var ContentImages: ArrayList<String> = arrayListOf(),
        var LikeNum: String = "",
        var CommentNum: String = "",
        var ForwardNum: String = ""
    )
}
