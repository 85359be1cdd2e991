/*
 * Exposes three native methods from the opensslsdk library through the shared instance.
 */
package com.beldevo.opensslsdk;

public class OpensslSDK {

    public static final int DEFAULT_FLAG = 0;

    /** The one instance that the callers share. */
    public static final OpensslSDK instance = new OpensslSDK();

    static {
        // Runs after instance is built, because static initializers run in textual order; native
        // methods are only linked on their first call.
        System.loadLibrary("opensslsdk");
    }

    public native byte[] AESEncryptToBase64(byte[] content, int length, String key);

    public native byte[] AESDecryptBase64Str(byte[] content, int length, String key);

    public native byte[] Md5Encrypt(String content, int bit);

}
