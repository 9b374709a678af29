package me.gkd.xs.network

object UrlConstants {
    /**
     * The registration page, loaded again once the web session has been cleared.
     */
    const val SESSION_KEY = "https://portal.example:8019/File/Regist/login.html"
}
