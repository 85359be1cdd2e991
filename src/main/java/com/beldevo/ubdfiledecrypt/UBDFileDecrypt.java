/*
 * Exposes three native byte-array transforms keyed by a string, backed by the ubdfiledecrypt
 * library; callers go through the shared instance.
 */
package com.beldevo.ubdfiledecrypt;

public class UBDFileDecrypt {
    public static final int DEFAULT_MODE = 0;

    /** The one instance that the callers share. */
    public static final UBDFileDecrypt instance = new UBDFileDecrypt();

    public native byte[] CloudAESDecrypt(byte[] content, int length, String key);

    public native byte[] CloudAESEncrypt(byte[] content, int length, String key);

    public native byte[] UBDFDecryptFileData(byte[] content, int length, String key);

    static {
        // Runs when the class first loads, so a missing library fails that first use.
        System.loadLibrary("ubdfiledecrypt");
    }
}
