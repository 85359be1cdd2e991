package com.beldevo.cloudstorage;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import nativestub.NativeShim;

/**
 * Plain stand-in for the native cloud-storage player library libCloudStorage.so behind
 * {@link CloudStorageSDK} (reached through the JNI shim in stubs/native/CloudStorage.c). A task plays the
 * slices whose download URLs the app hands over (the records of the cloud server stand-in): each slice
 * file is a run of frames, each a 4-byte big-endian length and the frame's bytes, handed to OnTaskData
 * in order. When the slices run out it asks for more (OnTaskErr RequestMoreSection); an empty append
 * ends the task (PlayEnd). A thumbnail task hands over the first frame of its first slice. No decryption
 * and no OSS protocol: the URLs are fetched with a plain GET.
 */
final class CloudStorageSDKNative {

    /** CloudStorageSDK's error codes that the stand-in reports. */
    private static final int PLAY_END = 5;
    private static final int REQUEST_MORE_SECTION = 6;
    private static final int NO_KEY_FRAME = 7;
    private static final int REQUEST_DATA_FAILED = 8;
    private static final int OSS_NO_FILE = 0x1001;

    private static final class Task {
        final List<String> urls = new ArrayList<>();
        final long userParam;
        volatile int next;
        volatile boolean waitingForMore;
        volatile boolean stopped;
        volatile boolean started;

        Task(long userParam) {
            this.userParam = userParam;
        }
    }

    private static final AtomicInteger ids = new AtomicInteger(0);
    private static final Map<Integer, Task> tasks = new ConcurrentHashMap<>();

    private CloudStorageSDKNative() {
    }

    static boolean Init() {
        return true;
    }

    static boolean Start() {
        return true;
    }

    static int PlayCreate(String sliceList, String ossInfo, long userParam) {
        int id = ids.incrementAndGet();
        Task task = new Task(userParam);
        task.urls.addAll(urls(sliceList));
        tasks.put(id, task);
        return id;
    }

    static int CreateTask(String sliceList, String ossInfo, long indexTime) {
        return PlayCreate(sliceList, ossInfo, indexTime);
    }

    static boolean PlayStart(Object sdk, int id, int beginIndex, boolean direction) {
        Task task = tasks.get(id);
        if (task == null) {
            return false;
        }
        task.next = Math.max(0, beginIndex);
        play(sdk, id, task);
        return true;
    }

    /** A task a seek has started already streams on by itself (the downloader's frame count is ignored). */
    static boolean PlayContinueDownload(Object sdk, int id, int beginIndex, boolean playEnd) {
        Task task = tasks.get(id);
        if (task != null && task.started) {
            return true;
        }
        return PlayStart(sdk, id, beginIndex, true);
    }

    static boolean PlayAppend(Object sdk, int id, String sliceList) {
        Task task = tasks.get(id);
        if (task == null) {
            return false;
        }
        List<String> more = urls(sliceList);
        synchronized (task) {
            task.urls.addAll(more);
        }
        if (task.waitingForMore) {
            task.waitingForMore = false;
            if (more.isEmpty()) {
                NativeShim.callback(sdk, "OnTaskErr", id, PLAY_END, null, 0, task.userParam);
            } else {
                play(sdk, id, task);
            }
        }
        return true;
    }

    static boolean RefreshDownloadUrl(int id, String sliceList) {
        Task task = tasks.get(id);
        if (task == null) {
            return false;
        }
        synchronized (task) {
            task.urls.clear();
            task.urls.addAll(urls(sliceList));
        }
        return true;
    }

    static boolean PlaySeek(Object sdk, int id, int seconds, int speed, boolean direction) {
        Task task = tasks.get(id);
        if (task == null) {
            return false;
        }
        task.next = 0;
        // A seek starts the stream from the first slice, once; the downloader reads from there.
        if (!task.started) {
            task.started = true;
            play(sdk, id, task);
        }
        return true;
    }

    static boolean PlayStop(int id) {
        Task task = tasks.get(id);
        if (task != null) {
            task.stopped = true;
        }
        return task != null;
    }

    static boolean PlayDestroy(int id) {
        Task task = tasks.remove(id);
        if (task != null) {
            task.stopped = true;
        }
        return task != null;
    }

    static boolean GetCloudThumbnail(Object sdk, int id) {
        Task task = tasks.remove(id);
        if (task == null) {
            return false;
        }
        new Thread(() -> {
            try {
                List<byte[]> frames = frames(fetch(task.urls.get(0)));
                if (frames.isEmpty()) {
                    NativeShim.callback(sdk, "OnTaskErr", id, NO_KEY_FRAME, null, 0, task.userParam);
                } else {
                    byte[] frame = frames.get(0);
                    NativeShim.callback(sdk, "OnThumbnailData", id, frame, frame.length, task.userParam);
                }
            } catch (IOException | IndexOutOfBoundsException e) {
                NativeShim.callback(sdk, "OnTaskErr", id, REQUEST_DATA_FAILED, null, 0, task.userParam);
            }
        }, "CloudStorage-thumbnail").start();
        return true;
    }

    static void Stop() {
    }

    static void Quit() {
        for (Task task : tasks.values()) {
            task.stopped = true;
        }
        tasks.clear();
    }

    private static void play(Object sdk, int id, Task task) {
        Thread t = new Thread(() -> {
            while (!task.stopped) {
                String url;
                synchronized (task) {
                    if (task.next >= task.urls.size()) {
                        task.waitingForMore = true;
                        break;
                    }
                    url = task.urls.get(task.next++);
                }
                try {
                    for (byte[] frame : frames(fetch(url))) {
                        if (task.stopped) {
                            return;
                        }
                        NativeShim.callback(sdk, "OnTaskData", id, frame, frame.length, task.userParam);
                    }
                } catch (IOException e) {
                    NativeShim.callback(sdk, "OnTaskErr", id, OSS_NO_FILE, null, 0, task.userParam);
                    return;
                }
            }
            if (!task.stopped) {
                NativeShim.callback(sdk, "OnTaskErr", id, REQUEST_MORE_SECTION, null, 0, task.userParam);
            }
        }, "CloudStorage-play");
        t.setDaemon(true);
        t.start();
    }

    /**
     * The download URLs of a slice list: a JSON array (or one slice) of URLs or of objects with
     * "downloadUrl"; an archive file names its object by "indexFileName", which is a URL here (no OSS).
     */
    private static List<String> urls(String sliceList) {
        List<String> urls = new ArrayList<>();
        try {
            JsonElement e = JsonParser.parseString(sliceList == null ? "" : sliceList);
            JsonArray items = new JsonArray();
            if (e.isJsonArray()) {
                items = e.getAsJsonArray();
            } else if (e.isJsonObject()) {
                items.add(e);
            }
            for (JsonElement item : items) {
                if (item.isJsonPrimitive()) {
                    urls.add(item.getAsString());
                } else if (item.isJsonObject() && item.getAsJsonObject().has("downloadUrl")) {
                    urls.add(item.getAsJsonObject().get("downloadUrl").getAsString());
                } else if (item.isJsonObject() && item.getAsJsonObject().has("indexFileName")) {
                    urls.add(item.getAsJsonObject().get("indexFileName").getAsString());
                }
            }
        } catch (RuntimeException ignored) {
            // not a slice list: nothing to play
        }
        return urls;
    }

    private static List<byte[]> frames(byte[] file) {
        List<byte[]> frames = new ArrayList<>();
        ByteBuffer buf = ByteBuffer.wrap(file);
        while (buf.remaining() >= 4) {
            int len = buf.getInt();
            if (len < 0 || len > buf.remaining()) {
                break;
            }
            byte[] frame = new byte[len];
            buf.get(frame);
            frames.add(frame);
        }
        return frames;
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(30000);
        if (c.getResponseCode() != 200) {
            throw new IOException("HTTP " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
