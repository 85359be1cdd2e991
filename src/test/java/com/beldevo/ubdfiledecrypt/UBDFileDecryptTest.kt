package com.beldevo.ubdfiledecrypt

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Cloud texts sealed for Dart: UTF-8 text in, Base64 text out under a key, and back. */
@RunWith(RobolectricTestRunner::class)
class UBDFileDecryptTest {
    @Test
    fun cloudTextRoundTripsUnderItsKey() {
        val text = "{\"sn\":\"NVR0001\",\"pwd\":\"pässword\"}".toByteArray(Charsets.UTF_8)
        val sealed = UBDFileDecrypt.instance.CloudAESEncrypt(text, text.size, "cloud-key")!!
        assertTrue(String(sealed, Charsets.UTF_8).matches(Regex("[A-Za-z0-9+/]+=*")))
        val opened = UBDFileDecrypt.instance.CloudAESDecrypt(sealed, sealed.size, "cloud-key")!!
        assertEquals(String(text, Charsets.UTF_8), String(opened, Charsets.UTF_8))
    }
}
