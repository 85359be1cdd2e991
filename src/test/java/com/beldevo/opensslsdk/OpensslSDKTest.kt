package com.beldevo.opensslsdk

import java.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Stored device passwords: AES with Base64 under the user's key, and MD5 of a call id. */
@RunWith(RobolectricTestRunner::class)
class OpensslSDKTest {
    private val sdk = OpensslSDK.instance

    @Test
    fun passwordRoundTripsUnderItsKeyOnly() {
        val password = "admin123".toByteArray()
        val sealed = sdk.AESEncryptToBase64(password, password.size, "user-42")!!
        assertEquals(16, Base64.getDecoder().decode(sealed).size)
        assertArrayEquals(password, sdk.AESDecryptBase64Str(sealed, sealed.size, "user-42"))
        assertNull(sdk.AESDecryptBase64Str(sealed, sealed.size, "user-43"))
        assertNull(sdk.AESDecryptBase64Str("not base64!".toByteArray(), 11, "user-42"))
    }

    @Test
    fun md5IsLowerCaseHex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", String(sdk.Md5Encrypt("123456", 6)!!))
    }
}
