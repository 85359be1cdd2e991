/*
 * Requests are stored under ids from a shared counter and are sent only when JniExeHttpTask
 * removes the task and hands it to the daemon pool, so each id runs at most once. Results and
 * failures return through NativeShim callbacks on the sdk object. Token, user id and login type
 * live in static volatile fields. A successful login or visitor-login reply, a logout or
 * JniClearLoginInfo replaces them, and each POST reads the token. The polling thread that
 * ConnectMessageServer starts stops when it is interrupted or when the token becomes empty.
 */
package com.beldevo.cloudnetsdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import nativestub.NativeShim;

/**
 * Stand-in for the native cloud client library libcloudnetsdk.so behind {@link FenveNiaSDK} (reached
 * through the JNI shim in stubs/native/cloudnetsdk.c). It does the client's work over plain HTTP: each
 * request is POSTed with its JSON parameters to the server URL that the app hands to init (the cloud
 * server stand-in, stubs/cloudserver, on loopback in runs and tests), the login token goes along in the
 * Authorization header, and each reply comes back through the callbacks FenveNiaSDK declares
 * (OnFenveNiaTaskData, OnFenveNiaTaskErr, OnUserLogin, OnUserLogout, visitor login, token renewal...).
 * The session is kept through OnSaveInfo/OnLoadInfo, as the library does, so a login survives a
 * restart. The message-server connection polls the server's /ws-user path.
 */
final class FenveNiaSDKNative {

    /** Error code handed to OnFenveNiaTaskErr when the server cannot be reached. */
    static final int ERR_NETWORK = 99500;
    private static final String LOGIN_PATH = "/user/login";
    private static final String VISITOR_LOGIN_PATH = "/user/visitor-login";
    private static final String SESSION_KEY = "token";
    private static final int LOGIN_ACCOUNT = 1;
    private static final int LOGIN_VISITOR = 2;

    private static final class Task {
        final String path;
        final String params;
        final String filePath;
        final boolean download;

        Task(String path, String params, String filePath, boolean download) {
            this.path = path;
            this.params = params;
            this.filePath = filePath;
            this.download = download;
        }
    }

    private static final AtomicInteger taskIds = new AtomicInteger(0);
    private static final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "cloudnetsdk");
        t.setDaemon(true);
        return t;
    });
    private static volatile String serverUrl = "";
    private static volatile int serviceType;
    private static volatile String token = "";
    private static volatile String userId = "";
    private static volatile int loginType;
    private static volatile Thread messageServer;

    private FenveNiaSDKNative() {
    }

    static boolean JniInit(Object sdk, String url, int type) {
        serverUrl = url == null ? "" : url.replaceAll("/+$", "");
        serviceType = type;
        byte[] buf = new byte[4096];
        Object n = NativeShim.callback(sdk, "OnLoadInfo", SESSION_KEY, buf, buf.length);
        int len = n == null ? 0 : ((Number) n).intValue();
        if (len > 0) {
            try {
                JsonObject s = JsonParser.parseString(new String(buf, 0, len, StandardCharsets.UTF_8)).getAsJsonObject();
                token = s.get("token").getAsString();
                userId = s.get("userId").getAsString();
                loginType = s.get("type").getAsInt();
            } catch (RuntimeException e) {
                token = "";
            }
        }
        return true;
    }

    static boolean JniStart() {
        return true;
    }

    static void JniStop() {
        DisconnectMessageServer();
    }

    static void JniQuit() {
        DisconnectMessageServer();
    }

    static boolean JniIsLogin() {
        return !token.isEmpty();
    }

    static String JniGetUserId() {
        return token.isEmpty() ? "" : userId;
    }

    static String JniGetToken() {
        return token;
    }

    static int LoginUserType() {
        return token.isEmpty() ? 0 : loginType;
    }

    static int JniServiceType() {
        return serviceType;
    }

    static String JniGetDcUrl() {
        return serverUrl;
    }

    static void JniGetDcUrlAsync(Object sdk) {
        executor.execute(() -> NativeShim.callback(sdk, "OnServiceRedirect", serverUrl, serviceType));
    }

    static String JniGetConnectNatId() {
        return "";
    }

    static boolean JniClearLoginInfo(Object sdk) {
        setSession(sdk, "", "", 0);
        return true;
    }

    static boolean UserForceLogout(Object sdk, int code) {
        String old = userId;
        try {
            post("/user/logout", "{}");
        } catch (IOException e) {
            // the session ends here whether or not the server heard of it
        }
        setSession(sdk, "", "", 0);
        NativeShim.callback(sdk, "OnUserLogout", old, 1, code);
        return true;
    }

    static boolean VerifyPassword(String password) {
        JsonObject params = new JsonObject();
        params.addProperty("password", password);
        try {
            JsonObject reply = JsonParser.parseString(new String(post("/user/password/verify", params.toString()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            return code(reply) == 200 && reply.get("data").getAsBoolean();
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    static int[] JniRequest(String path, String params) {
        int id = taskIds.incrementAndGet();
        tasks.put(id, new Task(path, params, null, false));
        return new int[]{id, 0};
    }

    static int JniRequestUploadFile(String path, String params, String filePath) {
        int id = taskIds.incrementAndGet();
        tasks.put(id, new Task(path, params, filePath, false));
        return id;
    }

    static int JniRequestDownloadFile(String path, String params) {
        int id = taskIds.incrementAndGet();
        tasks.put(id, new Task(path, params, null, true));
        return id;
    }

    static boolean JniExeHttpTask(Object sdk, int id) {
        Task task = tasks.remove(id);
        if (task == null) {
            return false;
        }
        executor.execute(() -> run(sdk, id, task));
        return true;
    }

    private static void run(Object sdk, int id, Task task) {
        byte[] body;
        try {
            body = task.filePath != null ? upload(task) : post(task.path, task.params);
        } catch (IOException e) {
            NativeShim.callback(sdk, "OnFenveNiaTaskErr", id, ERR_NETWORK);
            return;
        }
        boolean visitor = VISITOR_LOGIN_PATH.equals(task.path);
        if (!task.download && (LOGIN_PATH.equals(task.path) || visitor)) {
            JsonObject reply = parse(body);
            if (reply != null && code(reply) == 200) {
                JsonObject data = reply.getAsJsonObject("data");
                login(sdk, data, visitor ? LOGIN_VISITOR : LOGIN_ACCOUNT);
            }
        }
        String name = task.download ? Paths.get(task.path).getFileName().toString() : task.path;
        // A JSON reply's own result code goes with it, as its callers read it.
        JsonObject reply = task.download ? null : parse(body);
        NativeShim.callback(sdk, "OnFenveNiaTaskData", name, task.download ? 200 : reply == null ? id : code(reply), id, body, body.length);
    }

    static void VistorLogin(Object sdk, String params, int id) {
        executor.execute(() -> {
            try {
                JsonObject reply = parse(post(VISITOR_LOGIN_PATH, params));
                if (reply == null || code(reply) != 200) {
                    NativeShim.callback(sdk, "onVistorLoginFailed", id, reply == null ? ERR_NETWORK : code(reply));
                    return;
                }
                login(sdk, reply.getAsJsonObject("data"), LOGIN_VISITOR);
                NativeShim.callback(sdk, "onVistorLoginSuccess", id);
            } catch (IOException e) {
                NativeShim.callback(sdk, "onVistorLoginFailed", id, ERR_NETWORK);
            }
        });
    }

    static int RenewTokenIfNeed(Object sdk) {
        if (token.isEmpty()) {
            return 0;
        }
        int id = taskIds.incrementAndGet();
        // the stand-in's tokens do not expire: the renewal succeeds at once
        executor.execute(() -> NativeShim.callback(sdk, "OnRenewTokenSuccess", id));
        return id;
    }

    static synchronized void ConnectMessageServer(Object sdk, String url) {
        DisconnectMessageServer();
        String target = url != null && url.startsWith("http") ? url : serverUrl + "/ws-user";
        Thread t = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted() && !token.isEmpty()) {
                try {
                    JsonObject reply = parse(postTo(target, "{}", null, null));
                    if (reply != null && code(reply) == 200 && reply.get("data").isJsonArray()) {
                        JsonArray messages = reply.getAsJsonArray("data");
                        for (JsonElement m : messages) {
                            NativeShim.callback(sdk, "onWebSocketMessage", m.toString());
                        }
                    }
                    Thread.sleep(500);
                } catch (IOException e) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ie) {
                        return;
                    }
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "cloudnetsdk-message-server");
        t.setDaemon(true);
        messageServer = t;
        t.start();
    }

    static synchronized void DisconnectMessageServer() {
        if (messageServer != null) {
            messageServer.interrupt();
            messageServer = null;
        }
    }

    static void setCountryCode(String code) {
    }

    static void setLogDebug(boolean debug) {
    }

    static void SetCustomerInfo(String info) {
    }

    // ---- session and HTTP ----

    private static void login(Object sdk, JsonObject data, int type) {
        setSession(sdk, data.get("token").getAsString(), data.get("userId").getAsString(), type);
        NativeShim.callback(sdk, "OnServiceRedirect", serverUrl, serviceType);
        NativeShim.callback(sdk, "OnUserLogin", userId, data.toString());
    }

    private static void setSession(Object sdk, String newToken, String newUserId, int type) {
        token = newToken;
        userId = newUserId;
        loginType = type;
        JsonObject s = new JsonObject();
        s.addProperty("token", newToken);
        s.addProperty("userId", newUserId);
        s.addProperty("type", type);
        byte[] bytes = newToken.isEmpty() ? new byte[0] : s.toString().getBytes(StandardCharsets.UTF_8);
        NativeShim.callback(sdk, "OnSaveInfo", SESSION_KEY, bytes, bytes.length);
    }

    private static JsonObject parse(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int code(JsonObject reply) {
        return reply.getAsJsonObject("basic").get("code").getAsInt();
    }

    private static byte[] post(String path, String params) throws IOException {
        String url = path.startsWith("http") ? path : serverUrl + path;
        return postTo(url, params == null ? "" : params, null, null);
    }

    private static byte[] upload(Task task) throws IOException {
        byte[] file = Files.readAllBytes(Paths.get(task.filePath));
        String url = task.path.startsWith("http") ? task.path : serverUrl + task.path;
        return postTo(url, null, file, Paths.get(task.filePath).getFileName().toString() + "\n" + task.params);
    }

    /** POSTs the params (or an uploaded file, with its name and params in headers) and returns the body. */
    private static byte[] postTo(String url, String params, byte[] file, String fileHeader) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(30000);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (!token.isEmpty()) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        byte[] out;
        if (file != null) {
            String[] nameAndParams = fileHeader.split("\n", 2);
            c.setRequestProperty("X-File-Name", nameAndParams[0]);
            c.setRequestProperty("X-Params", nameAndParams[1]);
            out = file;
        } else {
            c.setRequestProperty("Content-Type", "application/json");
            out = params.getBytes(StandardCharsets.UTF_8);
        }
        try (OutputStream os = c.getOutputStream()) {
            os.write(out);
        }
        if (c.getResponseCode() != 200) {
            throw new IOException("HTTP " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            return buf.toByteArray();
        }
    }
}
