package me.gkd.xs.network

/**
 * A failed request: the server's code and message, or a local code for a failure before any reply.
 */
class AppException(val errCode: Int, val errorMsg: String) : Exception(errorMsg)
