package app.imageio

import java.security.MessageDigest

/**
 * MD5 digests of text, as 32 lower-case hex digits: device serials are stored and sent hashed.
 */
object Md5Utils {
    @JvmStatic
    fun get32MD5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun md5(text: String): String = get32MD5(text)
}
