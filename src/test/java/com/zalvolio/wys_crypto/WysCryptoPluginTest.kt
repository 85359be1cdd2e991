/*
 * Calls the crypto plugin's pigeon methods through a test engine. It checks that the AES pair and
 * the cloud AES pair each decrypt their own output back to the plaintext. It also checks that the
 * MD5 method answers a fixed 32-character lowercase hex digest.
 */
package com.zalvolio.wys_crypto

import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.CryptoPluginInterface

/** Dart encrypts, decrypts and hashes through the registered crypto plugin. */
@RunWith(RobolectricTestRunner::class)
class WysCryptoPluginTest {

    @Test
    @Suppress("UNCHECKED_CAST")
    fun aesRoundTripsAndMd5Hashes() {
        val engine = DartSide.engine()
        val codec = CryptoPluginInterface.getCodec() as MessageCodec<Any>
        val api = "dev.flutter.pigeon.wys_crypto.WysCryptoPluginInterface."
        fun call(method: String, vararg args: String) = (DartSide.send(engine, api + method, args.toList(), codec) as List<Any?>)[0]

        // A non-ASCII plaintext checks that the round trip keeps characters beyond one byte.
        val sealed = call("aesEncryptToBase64", "pässword", "key-1") as String
        assertNotEquals("pässword", sealed)
        assertEquals("pässword", call("aesDecryptBase64Str", sealed, "key-1"))
        // The cloud pair is checked only against itself, with its own key.
        assertEquals("secret", call("cloudAesDecrypt", call("cloudAesEncrypt", "secret", "key-2") as String, "key-2"))
        assertEquals("900150983cd24fb0d6963f7d28e17f72", call("md5Encrypt", "abc"))
    }
}
