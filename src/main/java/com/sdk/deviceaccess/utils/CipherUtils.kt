package com.sdk.deviceaccess.utils

import app.core.AppFileUtils
import com.beldevo.opensslsdk.OpensslSDK
import java.security.MessageDigest

object CipherUtils{

    /**
     * 获取字符串的md5值
     * @param content 字符串
     * @return md5
     */
    fun getTextMd5(content: String): String {
        val md5Instance = MessageDigest.getInstance("MD5")
        val md5Bytes = md5Instance.digest(content.toByteArray())
        // Each byte becomes two uppercase hex digits, so 0x0a gives "0A" and an MD5 string is 32
        // characters.
        return md5Bytes.joinToString("") { "%02x".format(it).uppercase() }
    }


    /**
     * AES of text under the app's key (AppFileUtils.encryptKey), as Base64, as stored device
     * passwords are.
     */
    @JvmStatic
    fun encrypt(text: String): String {
        val bytes = text.toByteArray()
        return String(OpensslSDK.instance.AESEncryptToBase64(bytes, bytes.size, AppFileUtils.encryptKey)!!, Charsets.UTF_8).trim()
    }

    @JvmStatic
    fun getTextSha1(textStr: String): String {
        val md5Instance = MessageDigest.getInstance("SHA-1")
        val md5Bytes = md5Instance.digest(textStr.toByteArray())
        // SHA-1 gives 40 characters.
        return md5Bytes.joinToString("") { "%02x".format(it).uppercase() }
    }
}
