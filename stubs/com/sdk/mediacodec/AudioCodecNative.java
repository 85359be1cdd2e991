package com.sdk.mediacodec;

/**
 * Stand-in for the native library libAudioCodec (reached through stubs/native/AudioCodec.c): the
 * audio codecs done in Java. PCM is 16-bit little-endian mono. G.711 mode 2 is µ-law, any other
 * mode A-law; the plain encoders (…Ex) give bare G.711 bytes, the others put the 4-byte HiSilicon
 * frame header (00 01, payload length in 16-bit words) in front, as the HI_* audio formats carry
 * it. The decoders take a frame with or without that header. ADPCM is IMA (DVI4) ADPCM in a
 * HiSilicon frame: header, then predictor (2 bytes), step index and a zero byte, then two samples
 * a byte, low nibble first. The lengths report the last frame that each codec made. G.726, which
 * nothing creates, is not written: its calls get the shim's defaults.
 */
final class AudioCodecNative {
    private static final int[] A_LAW_SEGMENT_END = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};
    private static final int[] U_LAW_SEGMENT_END = {0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF};
    private static final int U_LAW_BIAS = 0x84;
    private static final int[] ADPCM_INDEX = {-1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8};
    private static final int[] ADPCM_STEP = {7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31,
        34, 37, 41, 45, 50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253,
        279, 307, 337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552,
        1707, 1878, 2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132,
        7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086,
        29794, 32767};

    private static int g711EncodeLength;
    private static int g711DecodeLength;
    private static int adpcmEncodeLength;
    private static int adpcmDecodeLength;

    private AudioCodecNative() {}

    static boolean G711_Initialize() {
        return true;
    }

    static boolean ADPCM_Initialize() {
        return true;
    }

    static byte[] G711_EncodeOneAudio(byte[] data, int length) {
        return G711_EncodeOneAudio(data, length, 1);
    }

    static byte[] G711_EncodeOneAudio(byte[] data, int length, int mode) {
        byte[] out = withHeader(G711_EncodeOneAudioEx(data, length, mode));
        g711EncodeLength = out.length;
        return out;
    }

    static byte[] G711_EncodeOneAudioEx(byte[] data, int length, int mode) {
        byte[] out = new byte[length / 2];
        for (int i = 0; i < out.length; i++) {
            int sample = (short) ((data[2 * i] & 0xFF) | (data[2 * i + 1] << 8));
            out[i] = (byte) (mode == 2 ? linearToULaw(sample) : linearToALaw(sample));
        }
        g711EncodeLength = out.length;
        return out;
    }

    static byte[] G711_DecodeOneAudio(byte[] data, int length, int mode) {
        int start = headerLength(data, length);
        byte[] out = new byte[2 * (length - start)];
        for (int i = start; i < length; i++) {
            int sample = mode == 2 ? uLawToLinear(data[i] & 0xFF) : aLawToLinear(data[i] & 0xFF);
            out[2 * (i - start)] = (byte) sample;
            out[2 * (i - start) + 1] = (byte) (sample >> 8);
        }
        g711DecodeLength = out.length;
        return out;
    }

    static byte[] G711_DVR4DecodeOneAudio(byte[] data, int length, int mode) {
        return G711_DecodeOneAudio(data, length, mode);
    }

    static int G711_GetEncodeLength() {
        return g711EncodeLength;
    }

    static int G711_GetDecodeLength() {
        return g711DecodeLength;
    }

    static byte[] ADPCM_EncodeOneAudio(byte[] data, int length) {
        int samples = length / 2;
        byte[] out = new byte[4 + (samples + 1) / 2];
        int predictor = samples > 0 ? (short) ((data[0] & 0xFF) | (data[1] << 8)) : 0;
        int index = 0;
        out[0] = (byte) predictor;
        out[1] = (byte) (predictor >> 8);
        for (int i = 0; i < samples; i++) {
            int sample = (short) ((data[2 * i] & 0xFF) | (data[2 * i + 1] << 8));
            int step = ADPCM_STEP[index];
            int diff = sample - predictor;
            int code = 0;
            if (diff < 0) {
                code = 8;
                diff = -diff;
            }
            if (diff >= step) {
                code |= 4;
                diff -= step;
            }
            if (diff >= step >> 1) {
                code |= 2;
                diff -= step >> 1;
            }
            if (diff >= step >> 2) {
                code |= 1;
            }
            predictor = nextPredictor(predictor, step, code);
            index = nextIndex(index, code);
            out[4 + i / 2] |= (byte) (i % 2 == 0 ? code : code << 4);
        }
        byte[] frame = withHeader(out);
        adpcmEncodeLength = frame.length;
        return frame;
    }

    static byte[] ADPCM_DecodeOneAudio(byte[] data, int length) {
        int start = headerLength(data, length);
        if (length - start < 4) {
            adpcmDecodeLength = 0;
            return new byte[0];
        }
        int predictor = (short) ((data[start] & 0xFF) | (data[start + 1] << 8));
        int index = Math.min(data[start + 2] & 0xFF, ADPCM_STEP.length - 1);
        int samples = 2 * (length - start - 4);
        byte[] out = new byte[2 * samples];
        for (int i = 0; i < samples; i++) {
            int code = (data[start + 4 + i / 2] >> (i % 2 == 0 ? 0 : 4)) & 0xF;
            predictor = nextPredictor(predictor, ADPCM_STEP[index], code);
            index = nextIndex(index, code);
            out[2 * i] = (byte) predictor;
            out[2 * i + 1] = (byte) (predictor >> 8);
        }
        adpcmDecodeLength = out.length;
        return out;
    }

    static int ADPCM_GetEncodeLength() {
        return adpcmEncodeLength;
    }

    static int ADPCM_GetDecodeLength() {
        return adpcmDecodeLength;
    }

    private static int nextPredictor(int predictor, int step, int code) {
        int diff = step >> 3;
        if ((code & 4) != 0) diff += step;
        if ((code & 2) != 0) diff += step >> 1;
        if ((code & 1) != 0) diff += step >> 2;
        predictor += (code & 8) != 0 ? -diff : diff;
        return Math.max(-32768, Math.min(32767, predictor));
    }

    private static int nextIndex(int index, int code) {
        return Math.max(0, Math.min(ADPCM_STEP.length - 1, index + ADPCM_INDEX[code]));
    }

    private static byte[] withHeader(byte[] payload) {
        byte[] frame = new byte[4 + payload.length];
        frame[1] = 1;
        frame[2] = (byte) (payload.length / 2);
        frame[3] = (byte) (payload.length / 2 >> 8);
        System.arraycopy(payload, 0, frame, 4, payload.length);
        return frame;
    }

    /** 4 where the frame starts with a HiSilicon header that matches its length, else 0. */
    private static int headerLength(byte[] data, int length) {
        boolean header = length >= 4 && data[0] == 0 && data[1] == 1
            && 2 * ((data[2] & 0xFF) | (data[3] & 0xFF) << 8) == length - 4;
        return header ? 4 : 0;
    }

    private static int segment(int value, int[] ends) {
        int segment = 0;
        while (segment < ends.length && value > ends[segment]) {
            segment++;
        }
        return segment;
    }

    static int linearToALaw(int pcm) {
        int value = pcm >> 3;
        int mask = 0xD5;
        if (value < 0) {
            mask = 0x55;
            value = -value - 1;
        }
        int segment = segment(value, A_LAW_SEGMENT_END);
        if (segment >= 8) {
            return 0x7F ^ mask;
        }
        int quantized = (segment << 4) | ((segment < 2 ? value >> 1 : value >> segment) & 0xF);
        return quantized ^ mask;
    }

    static int aLawToLinear(int alaw) {
        alaw ^= 0x55;
        int value = (alaw & 0xF) << 4;
        int segment = (alaw & 0x70) >> 4;
        if (segment == 0) {
            value += 8;
        } else {
            value = (value + 0x108) << (segment - 1);
        }
        return (alaw & 0x80) != 0 ? value : -value;
    }

    static int linearToULaw(int pcm) {
        int value = pcm >> 2;
        int mask = 0xFF;
        if (value < 0) {
            value = -value;
            mask = 0x7F;
        }
        value = Math.min(value, 8159) + (U_LAW_BIAS >> 2);
        int segment = segment(value, U_LAW_SEGMENT_END);
        if (segment >= 8) {
            return 0x7F ^ mask;
        }
        return ((segment << 4) | ((value >> (segment + 1)) & 0xF)) ^ mask;
    }

    static int uLawToLinear(int ulaw) {
        ulaw = ~ulaw;
        int value = (((ulaw & 0xF) << 3) + U_LAW_BIAS) << ((ulaw & 0x70) >> 4);
        return (ulaw & 0x80) != 0 ? U_LAW_BIAS - value : value - U_LAW_BIAS;
    }
}
