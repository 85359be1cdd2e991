package com.beldevo.netclientprotocol;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import nativestub.NativeShim;

/**
 * Stand-in for the native library libnetclientprotocol, the device client (reached through
 * stubs/native/netclientprotocol.c), with the device stand-in behind it: the devices of the file
 * named by the system property {@code netclientprotocol.devices} (or the environment variable
 * NETCLIENTPROTOCOL_DEVICES; see {@link StandInDevice}), found by address and port, serial number
 * or DA token. Nothing goes on the network. Connection and task ids are handed out at once; every
 * answer comes back later on the library's own thread ("netclientprotocol"), through the callbacks
 * that NetClientProtocol declares:
 * <ul>
 * <li>a connect answers OnNetClientConnect with 200, the device's type and customer id; 209 for a
 * wrong user or password; 130000 where no device has that address, serial number or token;</li>
 * <li>RequestApiTransport answers with the device's reply ({@link StandInDevice#answer});</li>
 * <li>a snapshot answers a small JPEG, a key-frame search one key frame as a stream sends it, a
 * record date search the dates of the device's last {@code recordDays} days (yyyymmdd ints), a
 * record search the whole days of those that meet the asked range (channel, type 1, start, end),
 * the authorization code {@code {"authCode":"<6 digits>"}}, the PTZ preset or cruise info the
 * device's reply to queryChlPresetList or queryChlCruiseList; PTZ moves (the device keeps the last), subscribe
 * (the device sends its events to the connections that subscribed) and password commands an empty success;</li>
 * <li>playback and backup streams send {@value #STREAM_FRAMES} H.264 frames, a key frame
 * first, a live stream such frames with a key frame every {@value #STREAM_FRAMES} until it is closed, a
 * talk as many speech frames of G.711 A-law silence, each behind its stream and frame
 * headers, one every {@value #FRAME_INTERVAL_MS} ms, until closed (a playback or backup stream replays the asked
 * record range, its frames stamped across it; a backup tells its end as 601); a stream's opening is told as a task result of
 * 200 before its first frame; the speech that a talk sends the device is counted.</li>
 * </ul>
 * {@link DeviceStandIn} rings a doorbell and sends NAT server data.
 */
final class NetClientProtocolNative {
    static final int SUCCESS = 200;
    static final int USER_OR_PASSWORD_ERROR = 209;
    static final int CONNECT_FAILED = 130000;
    static final int DISCONNECTED = 130001;
    static final int STREAM_END = 601;
    static final int STREAM_FRAMES = 10;
    static final int FRAME_INTERVAL_MS = 40;
    private static final int LATENCY_MS = 20;
    /** A login takes a network round trip or two, as a device's does. */
    private static final int LOGIN_MS = 100;
    /** The longest an answer waits for the client to register for it (a loaded machine can stall the caller). */
    private static final int REGISTER_WAIT_MS = 10_000;
    private static final String CONNECT_OBSERVERS = "mConnectStateMap";
    private static final String TASK_OBSERVERS = "mClientTaskResulDataMap";
    private static final int SNAPSHOT_WIDTH = 320;
    private static final int SNAPSHOT_HEIGHT = 180;

    private static final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "netclientprotocol");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger ids = new AtomicInteger();
    private static final Map<Integer, StandInDevice> connections = new ConcurrentHashMap<>();
    private static final Map<Integer, String> users = new ConcurrentHashMap<>();
    private static final Map<Integer, ScheduledFuture<?>> streams = new ConcurrentHashMap<>();
    static final java.util.concurrent.atomic.AtomicLong talkReceived = new java.util.concurrent.atomic.AtomicLong();
    /** The connections that subscribed to the device's events. */
    static final java.util.Set<Integer> subscribed = ConcurrentHashMap.newKeySet();
    private static final SecureRandom random = new SecureRandom();
    private static List<StandInDevice> devices = Collections.emptyList();
    private static String devicesFile;
    static volatile Object client;

    private NetClientProtocolNative() {}

    /** The devices of the file that the setting names, read again when the setting changes. */
    static synchronized List<StandInDevice> devices() {
        String file = System.getProperty("netclientprotocol.devices", System.getenv("NETCLIENTPROTOCOL_DEVICES"));
        if (file != null && !file.equals(devicesFile)) {
            try {
                devices = StandInDevice.load(new File(file));
                devicesFile = file;
            } catch (Exception e) {
                throw new IllegalStateException("cannot read the devices file " + file, e);
            }
        }
        return devices;
    }

    static Map<Integer, StandInDevice> connections() {
        return connections;
    }

    static void later(Runnable answer) {
        thread.schedule(answer, LATENCY_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Whether the client has put its observer for the id into its map of that name, which it does
     * once the call that gave the id has returned: a real device's answer never comes before that.
     */
    private static boolean registered(Object self, String map, int id) {
        try {
            java.lang.reflect.Field field = self.getClass().getDeclaredField(map);
            field.setAccessible(true);
            return ((Map<?, ?>) field.get(self)).containsKey(id);
        } catch (ReflectiveOperationException e) {
            return true;
        }
    }

    /** Runs the answer after the delay, once the client has registered for the id (or given up waiting). */
    private static void answer(Object self, String map, int id, long delayMs, Runnable answer) {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(REGISTER_WAIT_MS);
        thread.schedule(new Runnable() {
            @Override
            public void run() {
                if (registered(self, map, id) || System.nanoTime() > end) {
                    answer.run();
                } else {
                    thread.schedule(this, 5, TimeUnit.MILLISECONDS);
                }
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    static boolean Init(Object self, String nat1, String nat2) {
        client = self;
        return true;
    }

    static boolean Start(Object self) {
        client = self;
        later(() -> NativeShim.callback(self, "OnConnectNatServer", true));
        return true;
    }

    static int ConnectDevByIpDomain(Object self, String server, int port, String user, String password, int sync) {
        StandInDevice found = null;
        for (StandInDevice device : devices()) {
            if (device.address.equalsIgnoreCase(server) && device.port == port) {
                found = device;
            }
        }
        return connect(self, found, user, password);
    }

    static int ConnectDevBySN(Object self, boolean p2p, String sn, String user, String password, int sync) {
        StandInDevice found = null;
        for (StandInDevice device : devices()) {
            if (device.sn.equalsIgnoreCase(sn)) {
                found = device;
            }
        }
        return connect(self, found, user, password);
    }

    static int ConnectDevByToken(Object self, String token, String apiPrefix, long param, int sync) {
        StandInDevice found = null;
        for (StandInDevice device : devices()) {
            if (!device.token.isEmpty() && device.token.equals(token)) {
                found = device;
            }
        }
        return connect(self, found, null, null);
    }

    private static int connect(Object self, StandInDevice device, String user, String password) {
        client = self;
        int id = ids.incrementAndGet();
        answer(self, CONNECT_OBSERVERS, id, LOGIN_MS, () -> {
            if (device == null) {
                NativeShim.callback(self, "OnNetClientConnect", id, CONNECT_FAILED, 0, 0);
            } else if (user != null && !device.login(user, password)) {
                NativeShim.callback(self, "OnNetClientConnect", id, USER_OR_PASSWORD_ERROR, device.type, 0);
            } else {
                users.put(id, user != null ? user : device.firstUser());
                connections.put(id, device);
                NativeShim.callback(self, "OnNetClientConnect", id, SUCCESS, device.type, device.customId);
            }
        });
        return id;
    }

    static int RenewDaToken(int connId, String token, long param) {
        return connections.containsKey(connId) ? 0 : DISCONNECTED;
    }

    static void Disconnect(int connId) {
        connections.remove(connId);
        subscribed.remove(connId);
        users.remove(connId);
    }

    static boolean IsConnected(int connId) {
        return connections.containsKey(connId);
    }

    /** Also by the MD5 of a serial number, which the device manager sends (with a timeout). */
    static boolean CheckDeviceConnect(String server, int port) {
        for (StandInDevice device : devices()) {
            if (device.address.equalsIgnoreCase(server) && device.port == port || StandInDevice.md5(device.sn).equalsIgnoreCase(server)) {
                return true;
            }
        }
        return false;
    }

    static boolean RegisterNotifyObserver(int connId) {
        return true;
    }

    static boolean UnRegisterNotifyObserver(int connId) {
        return true;
    }

    static boolean SetDisableConnFlag(int connId) {
        return true;
    }

    /** The phone's LAN addresses as the app last gave them (JSON). */
    static volatile String lanIps = "";

    static boolean setLanIps(String ips) {
        lanIps = ips;
        return true;
    }

    static int RequestApiTransport(Object self, int connId, byte[] input, int length, long param) {
        String request = new String(input, 0, length, StandardCharsets.UTF_8);
        return task(self, connId, device -> device.answer(request, users.get(connId)).getBytes(StandardCharsets.UTF_8));
    }

    static int SnapLivePictureTask(Object self, int connId, int channel, long param) {
        return task(self, connId, device -> NativeShim.jpeg(SNAPSHOT_WIDTH, SNAPSHOT_HEIGHT));
    }

    static int SearchKeyFrameByTimeTask(Object self, int connId, int channel, int streamChannel, int source, int utc, int operate, short type, long param) {
        return task(self, connId, device -> frame(0, 0, 1, System.currentTimeMillis()));
    }

    /** The arguments come as the callers send them: record type, time zone, channel count, channels. */
    static int PlaybackSearchRecDate(Object self, int connId, long recordType, short timeZone, short count, int[] channels, long param) {
        return task(self, connId, device -> {
            ByteBuffer dates = little(4 * device.recordDays);
            for (long day : recordedDays(device)) {
                java.time.LocalDate date = java.time.LocalDate.ofEpochDay(day);
                dates.putInt(date.getYear() * 10000 + date.getMonthValue() * 100 + date.getDayOfMonth());
            }
            return dates.array();
        });
    }

    /** The arguments come as the caller sends them: start, end, record type, channel, time zone. */
    static int PlaybackSearchLogRec(Object self, int connId, int start, int end, long recordType, short channel, short timeZone, long param) {
        return task(self, connId, device -> {
            List<int[]> records = new ArrayList<>();
            for (long day : recordedDays(device)) {
                int dayStart = (int) (day * 86400);
                if (dayStart < end && dayStart + 86400 > start) {
                    records.add(new int[] {(int) channel, 1, dayStart, dayStart + 86400});
                }
            }
            ByteBuffer out = little(16 * records.size());
            records.forEach(record -> out.putInt(record[0]).putInt(record[1]).putInt(record[2]).putInt(record[3]));
            return out.array();
        });
    }

    static int GetAuthorizationCode(Object self, int connId, int reason, long param) {
        return task(self, connId, device -> String.format("{\"authCode\":\"%06d\"}", random.nextInt(1_000_000)).getBytes(StandardCharsets.UTF_8));
    }

    static int SendPTZCtlCmd(Object self, int connId, int channel, int command, int flag, int speed) {
        StandInDevice device = connections.get(connId);
        if (device != null) {
            device.ptz(channel, command, speed);
        }
        return task(self, connId, each -> new byte[0]);
    }

    /** Cookie 1 asks for the presets, 2 for the cruises: the device's recorder reply for them, of that channel. */
    static int GetPTZInfo(Object self, int connId, int channel, int cookie, long param) {
        String query = cookie == 1 ? "queryChlPresetList" : "queryChlCruiseList";
        String condition = String.format("<condition><chlId>{%08X-0000-0000-0000-000000000000}</chlId></condition>", channel);
        return task(self, connId, device -> device.answer("<request url='" + query + "'>" + condition + "</request>", users.get(connId)).getBytes(StandardCharsets.UTF_8));
    }

    static int Subscribe(Object self, int connId, String json, boolean subscribe, long param) {
        if (subscribe) {
            subscribed.add(connId);
        } else {
            subscribed.remove(connId);
        }
        return task(self, connId, device -> new byte[0]);
    }

    static int SetSuperUserPassword(Object self, int connId, long level, String superPassword, String userPassword, long param) {
        return task(self, connId, device -> new byte[0]);
    }

    static int RequestLiveStreamTask(Object self, int connId, int channel, int streamChannel, int dataType, long param) {
        return stream(self, connId, false, true, 1 + streamChannel);
    }

    /** The app hands the asked range's start and end seconds as streamType and ioType (PlaybackStreamTaskHandler). */
    static int RequestPlaybackStream(Object self, int connId, int channel, int streamChannel, long utc, int streamType, int ioType, short index, long param) {
        return stream(self, connId, false, false, 1, streamType, ioType, false);
    }

    /** The app hands the record's start and end seconds as beginSeq and streamType (PlaybackTaskManager). */
    static int RequestBackupStream(Object self, int connId, int channel, int streamChannel, long beginUtc, int beginSeq, int streamType, short renvId, long param) {
        return stream(self, connId, false, false, 1, beginSeq, streamType, true);
    }

    static int RequestLiveTalkBack(Object self, int connId, int channel, int streamChannel, int encType, boolean encrypt, long param) {
        return stream(self, connId, true, false, 6);
    }

    /** The app's speech in a talk (the task id of the talk): counted as the device's speaker takes it. */
    static boolean SendLiveTalkBackData(int connId, byte[] data, int size, String format) {
        talkReceived.addAndGet(size);
        return true;
    }

    static boolean JniCloseLiveStream(int taskId) {
        return close(taskId);
    }

    static boolean JniClosePlayback(int taskId) {
        return close(taskId);
    }

    static boolean JniCloseBackup(int taskId) {
        return close(taskId);
    }

    static boolean JniCloseLiveTalkBack(int taskId) {
        return close(taskId);
    }

    static boolean OpenLiveAudio(int taskId) {
        return true;
    }

    static boolean CloseLiveAudio(int taskId) {
        return true;
    }

    static boolean ChangeToKeyFramePlay(int taskId, long utc, int channel, boolean byFrameRate) {
        return streams.containsKey(taskId);
    }

    static boolean ChangeLiveStream(int taskId, int channel, int streamChannel, String user, String password, int streamType, int transfer, int reserve1, int reserve2) {
        return streams.containsKey(taskId);
    }

    static boolean SendPlaybackIndex(int connId, int enable) {
        return connections.containsKey(connId);
    }

    static boolean SendBackupIndex(int connId, int enable) {
        return connections.containsKey(connId);
    }

    interface Answer {
        byte[] of(StandInDevice device) throws Exception;
    }

    /** A task id now; the answer (or 130001 where the connection is gone) on the library's thread. */
    private static int task(Object self, int connId, Answer answer) {
        int id = ids.incrementAndGet();
        answer(self, TASK_OBSERVERS, id, LATENCY_MS, () -> {
            StandInDevice device = connections.get(connId);
            if (device == null) {
                NativeShim.callback(self, "OnNetClientTaskErr", id, DISCONNECTED, 0L);
                return;
            }
            try {
                byte[] data = answer.of(device);
                NativeShim.callback(self, "OnNetClientTaskData", id, data, data.length, 0L);
            } catch (Exception e) {
                NativeShim.callback(self, "OnNetClientTaskErr", id, StandInDevice.ERROR_NOT_SUPPORTED, 0L);
            }
        });
        return id;
    }

    private static int stream(Object self, int connId, boolean speech, boolean live, int streamType) {
        return stream(self, connId, speech, live, streamType, 0, 0, false);
    }

    /** A playback or backup stream (from &lt; to, in seconds) replays that range: its frames spread over it (a backup's end told as 601). */
    private static int stream(Object self, int connId, boolean speech, boolean live, int streamType, long from, long to, boolean tellsEnd) {
        int id = ids.incrementAndGet();
        if (!connections.containsKey(connId)) {
            answer(self, TASK_OBSERVERS, id, LATENCY_MS, () -> NativeShim.callback(self, "OnNetClientTaskErr", id, DISCONNECTED, 0L));
            return id;
        }
        AtomicInteger sent = new AtomicInteger();
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(REGISTER_WAIT_MS);
        streams.put(id, thread.scheduleAtFixedRate(() -> {
            // the key frame comes first: it waits for the client to register for the stream
            if (sent.get() == 0 && !registered(self, TASK_OBSERVERS, id) && System.nanoTime() < end) {
                return;
            }
            int index = sent.getAndIncrement();
            if (index >= STREAM_FRAMES && !live || !connections.containsKey(connId)) {
                if (tellsEnd && from < to && connections.containsKey(connId)) {
                    NativeShim.callback(self, "OnNetClientTaskErr", id, STREAM_END, 0L);
                }
                close(id);
                return;
            }
            if (index == 0) {
                // the stream is open: the library tells it as a task result of 200 before the first frame
                NativeShim.callback(self, "OnNetClientTaskErr", id, SUCCESS, 0L);
            }
            long millis = from < to ? (from + index * (to - from) / (STREAM_FRAMES - 1)) * 1000 : System.currentTimeMillis();
            byte[] frame = speech ? speech(id, index) : frame(id, index, streamType, millis);
            NativeShim.callback(self, "OnNetClientTaskData", id, frame, frame.length, 0L);
        }, LATENCY_MS, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS));
        return id;
    }

    private static boolean close(int taskId) {
        ScheduledFuture<?> stream = streams.remove(taskId);
        if (stream != null) {
            stream.cancel(false);
        }
        return true;
    }

    /**
     * One H.264 frame (a stand-in NAL unit: key frame first) behind the stream header (44 bytes),
     * the frame header (24) and the video extension (12: codec "H264", 1280x720), little-endian. The
     * stream header's type is 1 for the main stream and 2 for the sub stream (the codec is the extension's).
     */
    private static byte[] frame(int taskId, int index, int streamType, long millis) {
        boolean key = index % STREAM_FRAMES == 0;
        byte[] nal = {0, 0, 0, 1, (byte) (key ? 0x65 : 0x41), (byte) 0x88, (byte) index, 0};
        long fileTime = (millis + 11644473600000L) * 10000;
        ByteBuffer out = little(44 + 24 + 12 + nal.length);
        out.putInt(0).putShort((short) 0).put((byte) streamType).put((byte) (key ? 1 : 0)).put(new byte[16])
            .putInt(24 + 12 + nal.length).putLong(fileTime).putInt(index).putInt(taskId);
        out.put((byte) 0).put((byte) 12).put((byte) (key ? 0x80 : 0)).put((byte) 0).putInt(nal.length)
            .putLong(fileTime).putLong(fileTime);
        out.put((byte) 1).put((byte) 0).putShort((short) 0).put("H264".getBytes(StandardCharsets.US_ASCII))
            .putShort((short) 1280).putShort((short) 720);
        return out.put(nal).array();
    }

    /**
     * One speech frame of the device's microphone in a talk: 40 ms of G.711 A-law silence (320
     * bytes of 0xD5) behind the stream header (speech), the frame header and the audio extension
     * (mono, A-law, 16 bits, 8000 Hz).
     */
    private static byte[] speech(int taskId, int index) {
        byte[] alaw = new byte[320];
        java.util.Arrays.fill(alaw, (byte) 0xD5);
        long fileTime = (System.currentTimeMillis() + 11644473600000L) * 10000;
        ByteBuffer out = little(44 + 24 + 12 + alaw.length);
        out.putInt(0).putShort((short) 0).put((byte) 6).put((byte) 0).put(new byte[16])
            .putInt(24 + 12 + alaw.length).putLong(fileTime).putInt(index).putInt(taskId);
        out.put((byte) 1).put((byte) 12).put((byte) 0).put((byte) 0).putInt(alaw.length).putLong(fileTime).putLong(fileTime);
        out.put((byte) 1).put((byte) 1).putShort((short) 1).putShort((short) 16).putShort((short) 8000).putInt(8000);
        return out.put(alaw).array();
    }

    /** The epoch days of the device's last recordDays days, today included, oldest first. */
    private static List<Long> recordedDays(StandInDevice device) {
        long today = System.currentTimeMillis() / 86_400_000L;
        List<Long> days = new ArrayList<>();
        for (long day = today - device.recordDays + 1; day <= today; day++) {
            days.add(day);
        }
        return days;
    }

    private static ByteBuffer little(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }
}
