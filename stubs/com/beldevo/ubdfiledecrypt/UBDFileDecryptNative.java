package com.beldevo.ubdfiledecrypt;

import com.beldevo.opensslsdk.OpensslSDK;

/**
 * Stand-in for the native library libubdfiledecrypt (reached through
 * stubs/native/ubdfiledecrypt.c): the cloud AES with Base64, the same cipher as the opensslsdk
 * stand-in. UBDFDecryptFileData, which nothing calls, is left to the shim's null.
 */
final class UBDFileDecryptNative {
    private UBDFileDecryptNative() {}

    static byte[] CloudAESEncrypt(byte[] content, int length, String key) {
        return OpensslSDK.instance.AESEncryptToBase64(content, length, key);
    }

    static byte[] CloudAESDecrypt(byte[] content, int length, String key) {
        return OpensslSDK.instance.AESDecryptBase64Str(content, length, key);
    }
}
