package me.gkd.xs.ps.app.crypto

import me.gkd.xs.ps.app.lunar.DataUtils

/**
 * Passwords are sent in the same encoding as the protocol's data strings.
 */
object AESCrypt {
    fun encrypt(s: String): String = DataUtils.encode(s)
}
