package com.beldevo.opensslsdk;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the native library libopensslsdk (reached through stubs/native/opensslsdk.c): AES
 * with Base64 and MD5, done by the JDK. The key text, as UTF-8, is cut or zero-padded to 16 bytes
 * (AES-128, ECB, PKCS#5 padding); the callers pass the input's length as the second argument.
 */
final class OpensslSDKNative {
    private OpensslSDKNative() {}

    static byte[] AESEncryptToBase64(byte[] content, int length, String key) {
        byte[] encrypted = aes(Cipher.ENCRYPT_MODE, Arrays.copyOf(content, length), key);
        return encrypted == null ? null : Base64.getEncoder().encode(encrypted);
    }

    static byte[] AESDecryptBase64Str(byte[] content, int length, String key) {
        try {
            return aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(Arrays.copyOf(content, length)), key);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The lower-case hex MD5 of the text's UTF-8 bytes. */
    static byte[] Md5Encrypt(String content, int length) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** AES-128/ECB/PKCS5Padding under the key text; null where the data does not decrypt. */
    static byte[] aes(int mode, byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] keyBytes = Arrays.copyOf(key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8), 16);
            cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
