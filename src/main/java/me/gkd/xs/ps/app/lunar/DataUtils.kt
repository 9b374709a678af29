package me.gkd.xs.ps.app.lunar

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Encoding of the protocol's `Data` strings and the `Basic` header: Base64 of
 * AES/ECB/PKCS5Padding with a fixed 16-byte key.
 */
object DataUtils {

    private val key = SecretKeySpec("gkd.xs.ps.data.k".toByteArray(Charsets.UTF_8), "AES")

    fun encode(s: String): String =
        Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(s.toByteArray(Charsets.UTF_8)))

    fun decode(s: String): String =
        String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(s)), Charsets.UTF_8)

    private fun cipher(mode: Int) = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(mode, key) }
}
