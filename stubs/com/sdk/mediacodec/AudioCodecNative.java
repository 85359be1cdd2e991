package com.sdk.mediacodec;

/**
 * Stand-in for the native library libAudioCodec (reached through stubs/native/AudioCodec.c): the
 * audio codecs done in Java. PCM is 16-bit little-endian mono. G.711 mode 2 is µ-law, any other
 * mode A-law; the plain encoders (…Ex) give bare G.711 bytes, the others put the 4-byte HiSilicon
 * frame header (00 01, payload length in 16-bit words) in front, as the HI_* audio formats carry
 * it. The decoders take a frame with or without that header. ADPCM is IMA (DVI4) ADPCM in a
 * HiSilicon frame: header, then predictor (2 bytes), step index and a zero byte, then two samples
 * a byte, low nibble first. The lengths report the last frame that each codec made. G.726 (ITU-T
 * G.726, linear output) decodes frames of 320 samples, 40 ms at 8 kHz, as the app's recorder and
 * the devices frame their audio: the payload's length gives the rate (80 bytes 16 kbit/s, 120 24,
 * 160 32, 200 40; any other length is taken as 16 kbit/s), codes packed first in the low bits (as
 * RFC 3551 packs them); its state runs on from frame to frame until G726_Initialize.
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

    /** Per G.726 rate (2 to 5 bits a code): the log of each code's difference, its scale weight and its speed weight. */
    private static final int[][] G726_DQLN = {
        {116, 365, 365, 116},
        {-2048, 135, 273, 373, 373, 273, 135, -2048},
        {-2048, 4, 135, 213, 273, 323, 373, 425, 425, 373, 323, 273, 213, 135, 4, -2048},
        {-2048, -66, 28, 104, 169, 224, 274, 318, 358, 395, 429, 459, 488, 514, 539, 566,
            566, 539, 514, 488, 459, 429, 395, 358, 318, 274, 224, 169, 104, 28, -66, -2048}};
    private static final int[][] G726_W = {
        {-704, 14048, 14048, -704},
        {-128, 960, 4384, 18624, 18624, 4384, 960, -128},
        {-384, 576, 1312, 2048, 3584, 6336, 11360, 35904, 35904, 11360, 6336, 3584, 2048, 1312, 576, -384},
        {448, 448, 768, 1248, 1280, 1312, 1856, 3200, 4512, 5728, 7008, 8960, 11456, 14080, 16928, 22272,
            22272, 16928, 14080, 11456, 8960, 7008, 5728, 4512, 3200, 1856, 1312, 1280, 1248, 768, 448, 448}};
    private static final int[][] G726_F = {
        {0, 7, 7, 0},
        {0, 1, 2, 7, 7, 2, 1, 0},
        {0, 0, 0, 1, 1, 1, 3, 7, 7, 3, 1, 1, 1, 0, 0, 0},
        {0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 3, 4, 5, 6, 6, 6, 6, 5, 4, 3, 2, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0}};
    private static final int G726_FRAME_SAMPLES = 320;

    private static int g711EncodeLength;
    private static int g711DecodeLength;
    private static int adpcmEncodeLength;
    private static int adpcmDecodeLength;
    private static int g726DecodeLength;
    private static G726State g726;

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

    static boolean G726_Initialize() {
        g726 = new G726State();
        return true;
    }

    static void G726_Destroy() {
        g726 = null;
    }

    static int G726_GetDecodeLength() {
        return g726DecodeLength;
    }

    static byte[] G726_DecodeOneAudio(byte[] data, int length) {
        if (g726 == null) {
            g726 = new G726State();
        }
        int start = headerLength(data, length);
        int payload = length - start;
        int bits = payload * 8 % G726_FRAME_SAMPLES == 0 ? payload * 8 / G726_FRAME_SAMPLES : 2;
        if (bits < 2 || bits > 5) {
            bits = 2;
        }
        int samples = payload * 8 / bits;
        byte[] out = new byte[2 * samples];
        int buffer = 0;
        int buffered = 0;
        int next = start;
        for (int i = 0; i < samples; i++) {
            if (buffered < bits) {
                buffer |= (data[next++] & 0xFF) << buffered;
                buffered += 8;
            }
            int sample = g726.decode(buffer & ((1 << bits) - 1), bits);
            buffer >>>= bits;
            buffered -= bits;
            out[2 * i] = (byte) sample;
            out[2 * i + 1] = (byte) (sample >> 8);
        }
        g726DecodeLength = out.length;
        return out;
    }

    /** The G.726 decoder's adaptive state (ITU-T G.726, its block names in the comments). */
    private static final class G726State {
        int yu = 544;
        int yl = 34816;
        int dms;
        int dml;
        int ap;
        int td;
        final int[] a = new int[2];
        final int[] b = new int[6];
        final int[] pk = new int[2];
        /** Past differences and signals, in the 11-bit float form: sign, 4-bit exponent, 6-bit mantissa. */
        final int[] dq = {32, 32, 32, 32, 32, 32};
        final int[] sr = {32, 32};

        /** One code of the given size in, one 16-bit sample out. */
        int decode(int code, int bits) {
            int rate = bits - 2;
            int sezi = 0;
            for (int i = 0; i < 6; i++) {
                sezi += floatMultiply(b[i] >> 2, dq[i]);
            }
            int sez = sezi >> 1;
            int se = (sezi + floatMultiply(a[1] >> 2, sr[1]) + floatMultiply(a[0] >> 2, sr[0])) >> 1;
            int y = scaleFactor();
            // ADDA, ANTILOG: the difference, sign and magnitude
            int dql = G726_DQLN[rate][code] + (y >> 2);
            int magnitude = dql < 0 ? 0 : ((128 + (dql & 127)) << 7) >> (14 - ((dql >> 7) & 15));
            boolean negative = code >> (bits - 1) != 0;
            int difference = negative ? -magnitude : magnitude;
            int signal = (short) (se + difference);
            update(rate, y, G726_W[rate][code], G726_F[rate][code] << 9, magnitude, negative, signal, difference + sez);
            return Math.max(-32768, Math.min(32767, signal << 2));
        }

        /** MIX: the quantizer scale factor between its fast and slow parts. */
        private int scaleFactor() {
            if (ap >= 256) {
                return yu;
            }
            int y = yl >> 6;
            int difference = yu - y;
            int speed = ap >> 2;
            if (difference > 0) {
                y += (difference * speed) >> 6;
            } else if (difference < 0) {
                y += (difference * speed + 0x3F) >> 6;
            }
            return y;
        }

        private void update(int rate, int y, int w, int f, int magnitude, boolean negative, int signal, int dqsez) {
            // TRANS: a large difference while a tone is on is a transition
            int ylint = yl >> 15;
            int ylfrac = (yl >> 10) & 0x1F;
            int thr2 = ylint > 9 ? 31 << 10 : (32 + ylfrac) << ylint;
            boolean transition = td == 1 && magnitude > (thr2 + (thr2 >> 1)) >> 1;
            // FUNCTW, FILTD, LIMB, FILTE: the scale factor
            yu = Math.max(544, Math.min(5120, y + ((w - y) >> 5)));
            yl += yu + ((-yl) >> 6);
            // UPA2, UPA1, LIMC, LIMD, UPB: the predictor
            int pk0 = dqsez < 0 ? 1 : 0;
            int a2p = 0;
            if (transition) {
                a[0] = a[1] = 0;
                java.util.Arrays.fill(b, 0);
            } else {
                int pks1 = pk0 ^ pk[0];
                a2p = a[1] - (a[1] >> 7);
                if (dqsez != 0) {
                    int fa1 = pks1 != 0 ? a[0] : -a[0];
                    a2p += fa1 < -8191 ? -0x100 : fa1 > 8191 ? 0xFF : fa1 >> 5;
                    a2p += (pk0 ^ pk[1]) != 0 ? -0x80 : 0x80;
                    a2p = Math.max(-12288, Math.min(12288, a2p));
                }
                a[1] = a2p;
                a[0] -= a[0] >> 8;
                if (dqsez != 0) {
                    a[0] += pks1 == 0 ? 192 : -192;
                }
                int a1Limit = 15360 - a2p;
                a[0] = Math.max(-a1Limit, Math.min(a1Limit, a[0]));
                for (int i = 0; i < 6; i++) {
                    b[i] -= b[i] >> (rate == 3 ? 9 : 8);
                    if (magnitude != 0) {
                        b[i] += negative == (dq[i] < 0) ? 128 : -128;
                    }
                }
            }
            // FLOAT A, FLOAT B, DELAY
            System.arraycopy(dq, 0, dq, 1, 5);
            dq[0] = toFloat(magnitude, negative);
            sr[1] = sr[0];
            sr[0] = signal == -32768 ? toFloat(0, true) : toFloat(Math.abs(signal), signal < 0);
            pk[1] = pk[0];
            pk[0] = pk0;
            // TONE, then FILTA, FILTB, SUBTA..SUBTC: the speed control
            td = !transition && a2p < -11776 ? 1 : 0;
            dms += (f - dms) >> 5;
            dml += ((f << 2) - dml) >> 7;
            if (transition) {
                ap = 256;
            } else if (y < 1536 || td == 1 || Math.abs((dms << 2) - dml) >= dml >> 3) {
                ap += (0x200 - ap) >> 4;
            } else {
                ap += (-ap) >> 4;
            }
        }

        private static int toFloat(int magnitude, boolean negative) {
            int exponent = 32 - Integer.numberOfLeadingZeros(magnitude);
            int value = magnitude == 0 ? 32 : (exponent << 6) + ((magnitude << 6) >> exponent);
            return negative ? value - 0x400 : value;
        }

        /** FMULT: a 16-bit coefficient times a value in the 11-bit float form. */
        private static int floatMultiply(int coefficient, int value) {
            int magnitude = coefficient > 0 ? coefficient : (-coefficient) & 0x1FFF;
            int exponent = 32 - Integer.numberOfLeadingZeros(magnitude) - 6;
            int mantissa = magnitude == 0 ? 32 : exponent >= 0 ? magnitude >> exponent : magnitude << -exponent;
            int productExponent = exponent + ((value >> 6) & 0xF) - 13;
            int product = (mantissa * (value & 0x3F) + 0x30) >> 4;
            product = productExponent >= 0 ? (product << productExponent) & 0x7FFF : product >> -productExponent;
            return (coefficient ^ value) < 0 ? -product : product;
        }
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
