/*
 * Wraps a native audio codec library, loaded once with the class, behind one object per codec
 * type: 0 routes to the G711 natives, 1 to ADPCM and 2 to G726. The constructor runs the matching
 * native initializer and stores whether it succeeded in initialized. Every encode, decode and
 * length method returns null or 0 when that flag is false or the type lacks the operation.
 * Encoding exists for types 0 and 1 only, and decoding for all three. destroy releases native
 * state only for types 1 and 2.
 */
package com.sdk.mediacodec;

public class AudioCodec {
    public final int codecType;
    /**
     * Stays false for any type other than 0, 1 or 2, so every codec method then returns null or 0.
     */
    public boolean initialized = false;

    static {
        // Runs once at class load. If the library cannot be loaded, class initialization fails
        // before any constructor runs.
        System.loadLibrary("AudioCodec");
    }

    public AudioCodec(final int type) {
        this.codecType = type;
        if (CODEC_G711 == this.codecType) {
            this.initialized = G711_Initialize();
        } else if (1 == this.codecType) {
            this.initialized = ADPCM_Initialize();
        } else if (2 == this.codecType) {
            this.initialized = G726_Initialize();
        }
    }

    /**
     * The natives are static and take no instance handle, so every AudioCodec of the same type
     * calls the same native functions.
     */
    private static native byte[] ADPCM_DecodeOneAudio(byte[] data, int length);

    private static native void ADPCM_Destroy();

    private static native byte[] ADPCM_EncodeOneAudio(byte[] data, int length);

    private static native int ADPCM_GetDecodeLength();

    private static native int ADPCM_GetEncodeLength();

    private static native boolean ADPCM_Initialize();

    private static native byte[] G711_DVR4DecodeOneAudio(byte[] data, int length, int mode);

    private static native byte[] G711_DecodeOneAudio(byte[] data, int length, int mode);

    private static native byte[] G711_EncodeOneAudio(byte[] data, int length);

    private static native byte[] G711_EncodeOneAudio(byte[] data, int length, int mode);

    private static native byte[] G711_EncodeOneAudioEx(byte[] data, int length, int mode);

    private static native int G711_GetDecodeLength();

    private static native int G711_GetEncodeLength();

    private static native boolean G711_Initialize();

    private static native byte[] G726_DecodeOneAudio(byte[] data, int length);

    private static native void G726_Destroy();

    private static native int G726_GetDecodeLength();

    private static native boolean G726_Initialize();

    public final byte[] encodeG711(int length, byte[] data) {
        if (!this.initialized) {
            return null;
        } else {
            // Uses the three-argument G711 encoder with mode fixed to 2, unlike encode, which
            // calls the two-argument overload.
            return this.codecType == 0 ? G711_EncodeOneAudio(data, length, 2) : null;
        }
    }

    public final byte[] decodeDvr4(int length, byte[] data, int mode) {
        if (!this.initialized) {
            return null;
        } else {
            return this.codecType == 0 ? G711_DVR4DecodeOneAudio(data, length, mode) : null;
        }
    }

    public final byte[] encode(int length, byte[] data) {
        if (!this.initialized) {
            return null;
        } else if (this.codecType == 0) {
            return G711_EncodeOneAudio(data, length);
        } else {
            return 1 == this.codecType ? ADPCM_EncodeOneAudio(data, length) : null;
        }
    }

    public final byte[] decode(int length, byte[] data, int mode) {
        if (!this.initialized) {
            return null;
        } else if (this.codecType == 0) {
            return G711_DecodeOneAudio(data, length, mode);
        } else if (1 == this.codecType) {
            return ADPCM_DecodeOneAudio(data, length);
        } else {
            return 2 == this.codecType ? G726_DecodeOneAudio(data, length) : null;
        }
    }

    public final byte[] encodeG711Ex(int length, byte[] data, int mode) {
        if (!this.initialized) {
            return null;
        } else {
            return this.codecType == 0 ? G711_EncodeOneAudioEx(data, length, mode) : null;
        }
    }

    /**
     * Does not check initialized. Type 0 has no native destroy call here.
     */
    public final void destroy() {
        if (1 == this.codecType) {
            ADPCM_Destroy();
        }

        if (2 == this.codecType) {
            G726_Destroy();
        }
    }

    public final int getEncodeLength() {
        if (!this.initialized) {
            return 0;
        } else if (this.codecType == 0) {
            return G711_GetEncodeLength();
        } else {
            // Type 2 has no encode length and returns 0 here, though getDecodeLength returns a
            // value for it.
            return 1 == this.codecType ? ADPCM_GetEncodeLength() : 0;
        }
    }

    public final int getDecodeLength() {
        if (!this.initialized) {
            return 0;
        } else if (this.codecType == 0) {
            return G711_GetDecodeLength();
        } else if (1 == this.codecType) {
            return ADPCM_GetDecodeLength();
        } else {
            return 2 == this.codecType ? G726_GetDecodeLength() : 0;
        }
    }

    /**
     * Only type 0 has a named constant. Types 1 and 2 appear as literals throughout.
     */
    public static final int CODEC_G711 = 0;

}
