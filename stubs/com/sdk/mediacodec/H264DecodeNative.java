package com.sdk.mediacodec;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import nativestub.NativeShim;

/**
 * Stand-in for the native library libH264Decode (decoder, GL renderer, player and MP4 recorder,
 * reached through stubs/native/H264Decode.c). A renderer is not rebuilt: this gives out handles,
 * answers each frame handed to the new player with the callbacks that the Java side waits for
 * (decode start and success, the frame size on key frames, render, the rendered frame's time on a
 * draw), decodes the audio packets
 * to PCM for the player's PCM callback, on one thread per player as the library's own, and writes
 * a real small JPEG where a snapshot file is asked for. The recorder
 * writes the frames it is given to its file as they come. Drawing, fisheye and the other calls
 * get the shim's defaults.
 */
final class H264DecodeNative {
    private static final int EVENT_RENDER = 1;
    private static final int EVENT_PCM = 2;
    private static final int EVENT_CAPTURE = 3;
    private static final int EVENT_DECODE_VIDEO_PACKET = 4;
    private static final int EVENT_RENDERED_FRAME_TS = 5;
    private static final int EVENT_DECODE_START = 12;
    private static final int EVENT_DECODE_SUCCESS = 13;
    private static final int SNAPSHOT_WIDTH = 160;
    private static final int SNAPSHOT_HEIGHT = 90;

    private static final AtomicLong handles = new AtomicLong();
    private static final Map<Long, ExecutorService> players = new ConcurrentHashMap<>();
    private static final Map<Long, Long> lastFrameTime = new ConcurrentHashMap<>();
    private static final Map<Long, OutputStream> recorders = new ConcurrentHashMap<>();
    private static final Map<Long, Object> frameCountCallbacks = new ConcurrentHashMap<>();
    private static final Map<Long, Integer> frameCounts = new ConcurrentHashMap<>();

    private H264DecodeNative() {}

    private static long handle(long current) {
        return current != 0 ? current : handles.incrementAndGet();
    }

    static long Initialize(long handle, int videoCodec, int width, int height, boolean hardDec) {
        return handle(handle);
    }

    static long InitGraphics(long handle, int width, int height) {
        return handle(handle);
    }

    static long FFPlayInit(long handle) {
        return handle(handle);
    }

    static long NewPlayerInitialize(long handle, int width, int height, boolean soft, int queuePacks, int queueFrames) {
        return handle(handle);
    }

    static long NewPlayerInitGraphics(long handle, int width, int height) {
        return handle(handle);
    }

    /**
     * The thumbnail makers pass the frame's length, width, height and the JPEG file to write in the
     * frameType, dataLength, number and devId places: the frame is "decoded" into that file.
     */
    static int DecodeOneFrame(long handle, byte[] data, int frameType, int dataLength, int number, String devId, boolean hardDec, long pts, long timeStamp) {
        if (devId == null || devId.isEmpty()) {
            return 0;
        }
        int width = dataLength > 0 ? Math.min(dataLength, SNAPSHOT_WIDTH) : SNAPSHOT_WIDTH;
        int height = dataLength > 0 && number > 0 ? Math.max(1, number * width / dataLength) : SNAPSHOT_HEIGHT;
        return NativeShim.writeJpeg(devId, width, height) ? 0 : -1;
    }

    static int NewPlayerDestroy(long handle) {
        ExecutorService player = players.remove(handle);
        if (player != null) {
            player.shutdown();
        }
        lastFrameTime.remove(handle);
        return 0;
    }

    static boolean NewPlayerIsSoftDeCodec(long handle) {
        return true;
    }

    static int NewPlayerDecodeOneFrame(Object self, long handle, Object pack) {
        boolean keyFrame = (Boolean) NativeShim.callback(pack, "getMBKeyFrame");
        int width = (Integer) NativeShim.callback(pack, "getMIVideoWidth");
        int height = (Integer) NativeShim.callback(pack, "getMIVideoHeight");
        int codec = (Integer) NativeShim.callback(pack, "getMIEncodeType");
        long time = (Long) NativeShim.callback(pack, "getMLRelativeTime");
        player(handle).execute(() -> {
            event(self, EVENT_DECODE_START, String.valueOf(time));
            if (keyFrame) {
                event(self, EVENT_DECODE_VIDEO_PACKET, "0#" + width + "#" + height + "#" + codec);
            }
            event(self, EVENT_DECODE_SUCCESS, String.valueOf(time));
            lastFrameTime.put(handle, time);
            event(self, EVENT_RENDER, "0");
        });
        return 0;
    }

    /** A draw shows the last decoded frame and reports its time, as the renderer does after each draw. */
    static int NewPlayerOnDrawFrame(Object self, long handle) {
        Long time = lastFrameTime.get(handle);
        if (time != null) {
            event(self, EVENT_RENDERED_FRAME_TS, time + "#" + time);
        }
        return 0;
    }

    /**
     * Decodes an audio packet (PCM, G.711 A-law or µ-law, bare or HiSilicon, HiSilicon ADPCM: the
     * DataDefineConstant audio format codes) and hands the PCM to the player's PCM callback.
     */
    static int NewPlayerPushAudioPacket(Object self, long handle, Object pack) {
        int format = (Integer) NativeShim.callback(pack, "getMIEncodeType");
        byte[] data = (byte[]) NativeShim.callback(pack, "getMISourceBuffer");
        int length = Math.min((Integer) NativeShim.callback(pack, "getMISourceLength"), data.length);
        byte[] pcm;
        switch (format) {
            case 0: pcm = java.util.Arrays.copyOf(data, length); break;
            case 1: case 3: case 4: pcm = AudioCodecNative.G711_DecodeOneAudio(data, length, 1); break;
            case 6: case 7: pcm = AudioCodecNative.G711_DecodeOneAudio(data, length, 2); break;
            case 2: pcm = AudioCodecNative.ADPCM_DecodeOneAudio(data, length); break;
            default: return -1;
        }
        player(handle).execute(() -> NativeShim.callback(self, "NewPlayerCallBack", EVENT_PCM, 0, null, 0, pcm, pcm.length));
        return 0;
    }

    static int NewPlayerCaptureJpeg(Object self, long handle, String fileName) {
        if (!NativeShim.writeJpeg(fileName, SNAPSHOT_WIDTH, SNAPSHOT_HEIGHT)) {
            return -1;
        }
        long time = lastFrameTime.getOrDefault(handle, -1L);
        player(handle).execute(() -> event(self, EVENT_CAPTURE, "{\"picPath\":\"" + fileName + "\",\"imageTime\":" + time + "}"));
        return 0;
    }

    static int NewPlayerCaptureJpegFromLastFrame(Object self, long handle, String fileName) {
        return NewPlayerCaptureJpeg(self, handle, fileName);
    }

    static int FFPlayCapture(long handle, String fileName) {
        return NativeShim.writeJpeg(fileName, SNAPSHOT_WIDTH, SNAPSHOT_HEIGHT) ? 0 : -1;
    }

    static int SaveImage(long handle, byte[] data, int width, int height, int type, String fileName) {
        return NativeShim.writeJpeg(fileName, SNAPSHOT_WIDTH, SNAPSHOT_HEIGHT) ? 0 : -1;
    }

    static long Mp4RecorderStartReord(String file, int width, int height, int audioChannels, long sampleRate, int sampleBits) {
        try {
            long recorder = handles.incrementAndGet();
            recorders.put(recorder, new FileOutputStream(file));
            frameCounts.put(recorder, 0);
            return recorder;
        } catch (IOException e) {
            return 0;
        }
    }

    static void Mp4RecorderSetFrameCountCallback(long recorder, Object callback) {
        if (callback != null) {
            frameCountCallbacks.put(recorder, callback);
        }
    }

    static int Mp4RecorderWriteVideoFrame(long recorder, byte[] buffer, int length, boolean keyFrame, long pts) {
        int written = write(recorder, buffer, length);
        if (written == 0) {
            int count = frameCounts.merge(recorder, 1, Integer::sum);
            Object callback = frameCountCallbacks.get(recorder);
            if (callback != null) {
                NativeShim.callback(callback, "onFrameCountChanged", count, (int) (System.currentTimeMillis() / 1000));
            }
        }
        return written;
    }

    static int Mp4RecorderWriteAudioFrame(long recorder, byte[] buffer, int length, long pts) {
        return write(recorder, buffer, length);
    }

    static boolean Mp4RecorderStopReord(long recorder) {
        frameCountCallbacks.remove(recorder);
        frameCounts.remove(recorder);
        OutputStream out = recorders.remove(recorder);
        try {
            if (out != null) {
                out.close();
            }
            return out != null;
        } catch (IOException e) {
            return false;
        }
    }

    private static int write(long recorder, byte[] buffer, int length) {
        OutputStream out = recorders.get(recorder);
        if (out == null || buffer == null) {
            return -1;
        }
        try {
            out.write(buffer, 0, Math.min(length, buffer.length));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static ExecutorService player(long handle) {
        return players.computeIfAbsent(handle, h -> Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "H264Decode player " + h);
            thread.setDaemon(true);
            return thread;
        }));
    }

    private static void event(Object self, int event, String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        NativeShim.callback(self, "NewPlayerCallBack", event, 0, data, data.length, null, 0);
    }
}
