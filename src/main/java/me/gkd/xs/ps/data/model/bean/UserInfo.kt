package me.gkd.xs.ps.data.model.bean

/**
 * Request bodies naming the user: getPaperClassList sends an empty UserInfo, getHomeAgenda a
 * UserInfo.userID.
 */
class UserInfo {
    data class userID(var userID: String = "")
}
