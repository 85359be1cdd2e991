/*
 * Runs an in-memory account backend as an HTTP server on loopback. serve returns /storage/ paths
 * straight from the files map. A request carrying an X-File-Name header goes to upload, which
 * stores the body under a generated id that later /storage/ requests fetch. Every other path is
 * looked up in the routes table, which registerRoutes fills once in the constructor. Each
 * handler's result, or the code of a thrown Failure (400 for any other RuntimeException), is
 * wrapped by reply in the basic/data envelope. All state sits in maps on the one instance, and
 * every request touches it only inside synchronized(this). So exchanges run through the handlers
 * one at a time, and the tokens that the login routes add are seen by the next request.
 */
package cloudserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's cloud server (the account, device, sharing, configuration, message-centre,
 * cloud-storage and installer service behind the native cloudnetsdk library). A plain HTTP server on
 * loopback, answering each path the app calls from in-memory state that the requests change. Every
 * request is a POST whose body is the JSON parameter string; the reply is {"basic":{code,msg},"data":..},
 * code 200 on success. A guest login and a user login with a password hand out a token, sent back in the
 * "Authorization" header; every other path needs it. Unknown paths answer 404. Purchases answer unpaid:
 * nothing here makes an order paid. Start: {@code CloudServer.start(port)} in process, or
 * {@code java cloudserver.CloudServer [port]}.
 */
public final class CloudServer {

    public static final int CODE_OK = 200;
    public static final int CODE_BAD_REQUEST = 400;
    public static final int CODE_NOT_LOGGED_IN = 401;
    public static final int CODE_WRONG_PASSWORD = 403;
    public static final int CODE_NOT_FOUND = 404;

    private interface Handler {
        JsonElement handle(Account account, JsonElement params) throws Failure;
    }

    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One account's state: devices, configs, messages and settings. */
    private static final class Account {
        final String userId;
        final String password;
        final boolean guest;
        final Map<String, JsonObject> devices = new LinkedHashMap<>();
        final Map<String, JsonObject> nonBindDevices = new LinkedHashMap<>();
        final Map<String, JsonObject> configs = new LinkedHashMap<>();
        final List<JsonObject> messages = new ArrayList<>();
        final Map<String, JsonObject> muteConfigs = new LinkedHashMap<>();
        final Map<String, JsonObject> pushConfigs = new LinkedHashMap<>();
        final Map<String, JsonObject> subscriptions = new LinkedHashMap<>();
        final Map<String, JsonObject> sites = new LinkedHashMap<>();
        final Map<String, JsonObject> installerDevices = new LinkedHashMap<>();
        final Map<String, JsonObject> orders = new LinkedHashMap<>();
        final List<JsonElement> usageEvents = new ArrayList<>();
        /** Push messages waiting for the account's message-server connection. */
        final JsonArray pushQueue = new JsonArray();
        JsonObject noticeConfig = new JsonObject();
        String pushId = "";

        Account(String userId, String password, boolean guest) {
            this.userId = userId;
            this.password = password;
            this.guest = guest;
            noticeConfig.addProperty("eventMainSwitch", 1);
            noticeConfig.addProperty("callMainSwitch", 1);
            noticeConfig.add("devSwitches", new JsonArray());
        }
    }

    private final Gson gson = new Gson();
    private final AtomicLong ids = new AtomicLong(1);
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The arming state of each device's channels, by serial number: chlIndex to status (1 armed, 0 disarmed). */
    private final Map<String, JsonObject> arming = new HashMap<>();
    /** Cloud-storage and archive records: each a slice with its section and the file that holds it. */
    private final List<JsonObject> records = new ArrayList<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;

    /** The published app version: latest, lowest supported, store link; null before one is published. */
    private String[] release;

    private CloudServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        registerRoutes();
    }

    /** Starts a server on loopback; port 0 picks a free one. */
    public static CloudServer start(int port) throws IOException {
        CloudServer server = new CloudServer(port);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds a user that can log in with this password. */
    public synchronized void addUser(String account, String password) {
        accounts.put(account, new Account(account, password, false));
    }

    /**
     * Publishes an app version with its store link: an app older than latestVer is offered it, one older than
     * minSupportVer must take it.
     */
    public synchronized void publishApp(String latestVer, String minSupportVer, String downloadLink) {
        release = new String[] {latestVer, minSupportVer, downloadLink};
    }

    /** Compares dotted version numbers part by part. */
    private static boolean older(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? Long.parseLong(a[i]) : 0, y = i < b.length ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    public static void main(String[] args) throws IOException {
        CloudServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("cloud server stand-in on " + server.url());
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        byte[] out;
        String type = "application/json";
        if (path.startsWith("/storage/")) {
            byte[] file;
            synchronized (this) {
                file = files.get(path.substring("/storage/".length()));
            }
            if (file == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            out = file;
            type = "application/octet-stream";
        } else {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String token = auth == null ? "" : auth.replace("Bearer ", "").trim();
            String fileName = exchange.getRequestHeaders().getFirst("X-File-Name");
            String params = exchange.getRequestHeaders().getFirst("X-Params");
            JsonObject reply;
            synchronized (this) {
                reply = fileName != null
                        ? upload(tokens.get(token), params, fileName, body)
                        : answer(tokens.get(token), path, new String(body, StandardCharsets.UTF_8));
            }
            out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toByteArray();
    }

    private JsonObject answer(Account account, String path, String body) {
        Handler handler = routes.get(path);
        if (handler == null) {
            return reply(CODE_NOT_FOUND, "unknown path " + path, null);
        }
        boolean open = path.equals("/user/login") || path.equals("/user/visitor-login") || path.equals("/device/event")
            || path.equals("/user/app-info/get");
        if (account == null && !open) {
            return reply(CODE_NOT_LOGGED_IN, "not logged in", null);
        }
        try {
            JsonElement params = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
            return reply(CODE_OK, "success", handler.handle(account, params));
        } catch (Failure f) {
            return reply(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            return reply(CODE_BAD_REQUEST, "bad request: " + e.getMessage(), null);
        }
    }

    private JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject basic = new JsonObject();
        basic.addProperty("id", String.valueOf(ids.getAndIncrement()));
        basic.addProperty("time", String.valueOf(System.currentTimeMillis()));
        basic.addProperty("code", code);
        basic.addProperty("msg", msg);
        JsonObject reply = new JsonObject();
        reply.add("basic", basic);
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    // ---- helpers ----

    private String newId() {
        return Long.toString(ids.getAndIncrement());
    }

    private static JsonObject obj(JsonElement params) {
        return params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject();
    }

    /**
     * A device the device stand-in serves (the file named by netclientprotocol.devices), by its plain serial
     * number: the cloud knows each registered device's type and hands out the DA token it accepts.
     */
    private static org.w3c.dom.Element knownDevice(String plainSn) {
        String file = System.getProperty("netclientprotocol.devices", System.getenv("NETCLIENTPROTOCOL_DEVICES"));
        if (file == null || plainSn.isEmpty()) {
            return null;
        }
        try {
            org.w3c.dom.NodeList list = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new java.io.File(file)).getElementsByTagName("device");
            for (int i = 0; i < list.getLength(); i++) {
                org.w3c.dom.Element e = (org.w3c.dom.Element) list.item(i);
                if (plainSn.equals(e.getAttribute("sn"))) {
                    return e;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    /**
     * A detail's devInfo, read from a stored device: its type (0 if none) under typeKey, its online status
     * (online if none), and each text field as (name in the reply, name stored) pairs.
     */
    private static JsonObject devInfo(JsonObject d, String typeKey, int online, String... texts) {
        JsonObject info = new JsonObject();
        for (int i = 0; i < texts.length; i += 2) {
            info.addProperty(texts[i], str(d, texts[i + 1]));
        }
        info.addProperty(typeKey, num(d, "type", 0));
        info.addProperty("onlineStatus", num(d, "onlineStatus", online));
        return info;
    }

    private static JsonArray array(Iterable<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject o : items) {
            array.add(o.deepCopy());
        }
        return array;
    }

    private static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(item.getAsString());
            }
        }
        return list;
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            into.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    /** A config's value as a JSON object, whether sent as one or as its text; null for any other value. */
    private static JsonObject objectValue(JsonElement value) {
        try {
            JsonElement e = value != null && value.isJsonPrimitive() ? JsonParser.parseString(value.getAsString()) : value;
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject page(List<JsonObject> items, JsonObject params) {
        int pageNum = Math.max(1, num(params, "pageNum", 1));
        int pageSize = Math.max(1, num(params, "pageSize", 20));
        int from = Math.min(items.size(), (pageNum - 1) * pageSize);
        int to = Math.min(items.size(), from + pageSize);
        JsonObject data = new JsonObject();
        data.add("list", array(items.subList(from, to)));
        data.addProperty("pageNum", pageNum);
        data.addProperty("pageSize", pageSize);
        data.addProperty("total", String.valueOf(items.size()));
        data.addProperty("hasNext", to < items.size());
        return data;
    }

    private JsonObject site(Account account, String id) throws Failure {
        JsonObject site = account.sites.get(id);
        if (site == null) {
            throw new Failure(CODE_NOT_FOUND, "no such site");
        }
        return site;
    }

    /** An installer's device by serial number (bound) or installerDeviceId (added by address or serial number). */
    private JsonObject installerDevice(Account account, String key) throws Failure {
        JsonObject device = account.installerDevices.get(key);
        if (device == null) {
            throw new Failure(CODE_NOT_FOUND, "no such device: " + key);
        }
        return device;
    }

    private JsonObject device(Account account, String sn) throws Failure {
        JsonObject device = account.devices.get(sn);
        if (device == null) {
            throw new Failure(CODE_NOT_FOUND, "device not bound: " + sn);
        }
        return device;
    }

    private String login(Account account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return token;
    }

    private JsonObject session(Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("token", login(account));
        data.addProperty("userId", account.userId);
        data.addProperty("guest", account.guest);
        return data;
    }

    /** Stores an uploaded file; a cloud-storage or archive record names its device and times. */
    private JsonObject upload(Account account, String params, String fileName, byte[] body) {
        if (account == null) {
            return reply(CODE_NOT_LOGGED_IN, "not logged in", null);
        }
        String id = newId() + "-" + fileName;
        files.put(id, body);
        JsonObject record = obj(params == null || params.isBlank() ? null : JsonParser.parseString(params));
        record.addProperty("fileId", id);
        record.addProperty("downloadUrl", url() + "/storage/" + id);
        record.addProperty("size", body.length);
        if (record.has("taskId") && !record.has("indexFileName")) {
            // the archive file's object name, which the player stand-in fetches
            record.addProperty("indexFileName", url() + "/storage/" + id);
        }
        if (record.has("sn") || record.has("taskId")) {
            record.addProperty("id", newId());
            records.add(record);
        }
        return reply(CODE_OK, "success", record);
    }

    private List<JsonObject> recordsOf(String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : records) {
            if (value.equals(str(r, key))) {
                list.add(r);
            }
        }
        return list;
    }

    /** A device's serial number: an installer's device keeps it as devSn. */
    private static String snOf(JsonObject device) {
        return device.has("devSn") ? str(device, "devSn") : str(device, "sn");
    }

    /**
     * A channel of another account's device shared to this user, as the user's share list shows it: the share's id,
     * its status (1 once the user accepted it, 0 before) and accept time, the channel and what it may do (resourceType 1,
     * a channel share).
     */
    private static JsonObject shareOf(JsonObject device, Account owner, Account account, JsonObject channel) {
        JsonObject share = new JsonObject();
        JsonObject accepted = device.getAsJsonObject("acceptTimes");
        share.add("id", device.getAsJsonObject("shareIds").get(account.userId));
        share.addProperty("ownerId", owner.userId);
        share.addProperty("recipientId", account.userId);
        share.addProperty("sn", snOf(device));
        share.addProperty("devName", device.has("name") ? str(device, "name") : str(device, "devName"));
        share.addProperty("devType", num(device, "type", 0));
        share.addProperty("devMode", str(device, "devMode"));
        share.addProperty("chlIndex", num(channel, "chlIndex", 1));
        share.addProperty("chlName", str(channel, "chlName"));
        share.addProperty("createTime", str(device, "createTime"));
        share.addProperty("ownerRemark", "");
        share.addProperty("recipientRemark", "");
        share.add("auth", channel.has("auth") ? channel.get("auth").deepCopy() : new JsonArray());
        share.addProperty("resourceType", 1);
        share.addProperty("status", accepted != null && accepted.has(account.userId) ? 1 : 0);
        share.addProperty("acceptTime", accepted != null && accepted.has(account.userId) ? str(accepted, account.userId) : "");
        return share;
    }

    /** The devices of other accounts shared to this user whose share the user accepted. */
    private List<JsonObject> acceptedShares(Account account) {
        List<JsonObject> list = new ArrayList<>();
        for (Account other : accounts.values()) {
            for (Map<String, JsonObject> devices : List.of(other.devices, other.installerDevices)) {
                for (JsonObject d : devices.values()) {
                    JsonObject accepted = d.getAsJsonObject("acceptTimes");
                    if (strings(d.get("sharedTo")).contains(account.userId) && accepted != null && accepted.has(account.userId)) {
                        list.add(d);
                    }
                }
            }
        }
        return list;
    }

    /** The device of another account that the share with this id, made to this user, shares. */
    private JsonObject sharedDevice(Account account, String shareId) throws Failure {
        for (Account other : accounts.values()) {
            for (Map<String, JsonObject> devices : List.of(other.devices, other.installerDevices)) {
                for (JsonObject d : devices.values()) {
                    JsonObject ids = d.getAsJsonObject("shareIds");
                    if (ids != null && ids.has(account.userId) && ids.get(account.userId).getAsString().equals(shareId)) {
                        return d;
                    }
                }
            }
        }
        throw new Failure(CODE_NOT_FOUND, "no share to this user: " + shareId);
    }

    // ---- routes ----

    private void registerRoutes() {
        // accounts
        routes.put("/user/login", (a, p) -> {
            JsonObject o = obj(p);
            Account account = accounts.get(str(o, "account"));
            if (account == null || !account.password.equals(str(o, "password"))) {
                throw new Failure(CODE_WRONG_PASSWORD, "wrong account or password");
            }
            return session(account);
        });
        routes.put("/user/visitor-login", (a, p) -> {
            // a guest is known by the phone's id
            String uuid = str(obj(p), "uuid");
            Account guest = accounts.computeIfAbsent("visitor-" + uuid, k -> new Account(k, "", true));
            return session(guest);
        });
        routes.put("/user/logout", (a, p) -> {
            tokens.values().removeIf(x -> x == a);
            return null;
        });
        routes.put("/user/password/verify", (a, p) -> new JsonPrimitive(a.password.equals(str(obj(p), "password"))));
        routes.put("/user/app/os-push-id/set", (a, p) -> {
            a.pushId = gson.toJson(p);
            return null;
        });
        routes.put("/user/app-info/get", (a, p) -> {
            JsonObject info = new JsonObject();
            String current = str(obj(p), "curVer");
            info.addProperty("appId", str(obj(p), "appId"));
            info.addProperty("latestVer", release == null ? current : release[0]);
            info.addProperty("minSupportVer", release == null ? current : release[1]);
            info.addProperty("downloadLink", release == null ? "" : release[2]);
            info.addProperty("newVerAvailable", release != null && older(current, release[0]));
            info.addProperty("needForceUpdate", release != null && older(current, release[1]));
            return info;
        });
        routes.put("/user/usage-event/add", (a, p) -> {
            a.usageEvents.add(p);
            System.out.println("cloud server: usage event " + p);
            return null;
        });
        // purchases: an order is made, never paid
        routes.put("/user/cloud-storage/order/create", (a, p) -> {
            JsonObject order = new JsonObject();
            String id = newId();
            order.addProperty("orderId", id);
            order.addProperty("payUrl", url() + "/pay/" + id);
            order.addProperty("status", "unpaid");
            a.orders.put(id, order);
            return order;
        });
        // devices
        routes.put("/device/bind", (a, p) -> {
            JsonObject o = obj(p);
            String sn = str(o, "sn");
            if (sn.isEmpty()) {
                throw new Failure(CODE_BAD_REQUEST, "sn missing");
            }
            JsonObject device = new JsonObject();
            device.addProperty("deviceId", newId());
            device.addProperty("sn", sn);
            device.addProperty("plainSn", str(o, "snPlain"));
            device.addProperty("devName", str(o, "devName"));
            device.addProperty("chlNum", num(o, "chlNum", 1));
            device.addProperty("deviceRegistered", true);
            device.addProperty("addMethod", "bind");
            org.w3c.dom.Element known = knownDevice(str(o, "snPlain"));
            if (known != null) {
                device.addProperty("type", Integer.parseInt(known.getAttribute("type")));
            }
            device.addProperty("onlineStatus", 1);
            String now = String.valueOf(System.currentTimeMillis());
            device.addProperty("createTime", now);
            device.addProperty("updateTime", now);
            a.devices.put(sn, device);
            return device.deepCopy();
        });
        routes.put("/device/bind/check", (a, p) -> {
            JsonObject data = new JsonObject();
            String sn = str(obj(p), "sn");
            boolean bound = false;
            for (Account other : accounts.values()) {
                bound |= other.devices.containsKey(sn);
            }
            data.addProperty("bound", bound);
            data.addProperty("boundBySelf", a.devices.containsKey(sn));
            return data;
        });
        routes.put("/device/unbind", (a, p) -> {
            device(a, str(obj(p), "sn"));
            a.devices.remove(str(obj(p), "sn"));
            return null;
        });
        // the account's devices in the app's device shape (DevBeanRpy): bound ones, those it keeps unbound (added by
        // address or serial number, their add type and connection as /user/nonbind/device/add sent them) and the
        // devices shared to it whose share it accepted
        routes.put("/user/device/list", (a, p) -> {
            JsonArray list = array(a.devices.values());
            for (JsonObject d : a.nonBindDevices.values()) {
                JsonObject device = new JsonObject();
                device.addProperty("deviceId", str(d, "deviceId"));
                device.addProperty("plainSn", str(d, "plainSn"));
                device.addProperty("devName", str(d, "name"));
                device.addProperty("model", str(d, "mode"));
                device.addProperty("type", num(d, "deviceType", 0));
                device.addProperty("addMethod", str(d, "addMethod"));
                device.addProperty("createTime", str(d, "createTime"));
                JsonObject connection = new JsonObject();
                for (String key : new String[]{"address", "port", "userName", "password"}) {
                    if (d.has(key)) {
                        connection.add(key, d.get(key).deepCopy());
                    }
                }
                device.add("connection", connection);
                list.add(device);
            }
            for (JsonObject d : acceptedShares(a)) {
                JsonObject device = new JsonObject();
                device.addProperty("sn", snOf(d));
                device.addProperty("plainSn", d.has("snPlain") ? str(d, "snPlain") : str(d, "plainSn"));
                device.addProperty("devName", d.has("name") ? str(d, "name") : str(d, "devName"));
                device.addProperty("type", num(d, "type", 0));
                device.addProperty("addMethod", "shared");
                device.addProperty("createTime", str(d.getAsJsonObject("acceptTimes"), a.userId));
                list.add(device);
            }
            return list;
        });
        routes.put("/user/device/basic-list", (a, p) -> {
            List<String> sns = strings(obj(p).get("snList"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : a.devices.values()) {
                if (sns.isEmpty() || sns.contains(str(d, "sn"))) {
                    list.add(d);
                }
            }
            return array(list);
        });
        // a device's detail: what the cloud knows of it, with a registered device's capabilities (devices.xml's supportFun)
        routes.put("/resource/device/detail", (a, p) -> {
            JsonObject d = device(a, str(obj(p), "sn"));
            JsonObject devInfo = devInfo(d, "type", 1, "name", "devName", "sn", "sn", "snPlain", "plainSn");
            org.w3c.dom.Element known = knownDevice(str(d, "plainSn"));
            if (known != null && !known.getAttribute("supportFun").isEmpty()) {
                JsonObject capability = new JsonObject();
                capability.add("supportFun", gson.toJsonTree(known.getAttribute("supportFun").split(" ")));
                devInfo.add("capability", capability);
            }
            JsonObject detail = new JsonObject();
            detail.add("devInfo", devInfo);
            detail.add("chlInfos", new JsonArray());
            return detail;
        });
        routes.put("/resource/device/rename", (a, p) -> {
            device(a, str(obj(p), "sn")).addProperty("devName", str(obj(p), "devName"));
            return null;
        });
        routes.put("/device/info/code/update", (a, p) -> {
            device(a, str(obj(p), "sn")).addProperty("deviceCode", str(obj(p), "deviceCode"));
            return null;
        });
        routes.put("/resource/dev/capability/get", (a, p) -> {
            JsonObject d = device(a, str(obj(p), "sn"));
            return d.has("capability") ? d.get("capability") : new JsonObject();
        });
        routes.put("/resource/channel/detail", (a, p) -> device(a, str(obj(p), "sn")).deepCopy());
        routes.put("/user/device-acl/get", (a, p) -> {
            JsonArray acl = new JsonArray();
            for (JsonObject d : a.devices.values()) {
                JsonObject item = new JsonObject();
                item.addProperty("sn", str(d, "sn"));
                item.addProperty("owner", true);
                acl.add(item);
            }
            return acl;
        });
        routes.put("/device/access-token/get", (a, p) -> {
            device(a, str(obj(p), "sn"));
            JsonObject token = new JsonObject();
            org.w3c.dom.Element known = knownDevice(str(device(a, str(obj(p), "sn")), "plainSn"));
            token.addProperty("datoken", known != null ? known.getAttribute("token") : UUID.randomUUID().toString());
            token.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
            token.addProperty("num", 1);
            return token;
        });
        routes.put("/device/target-value-set/credential/get", (a, p) -> {
            JsonObject credential = new JsonObject();
            credential.addProperty("credential", UUID.randomUUID().toString());
            return credential;
        });
        routes.put("/user/device/guide", (a, p) -> new JsonObject());
        // the arming state of the channels of the account's devices (bound and accepted shares), as the devices
        // reported it (/device/event)
        routes.put("/user/arming-channel/status", (a, p) -> {
            JsonArray list = new JsonArray();
            List<JsonObject> devices = new ArrayList<>(a.devices.values());
            devices.addAll(acceptedShares(a));
            for (JsonObject d : devices) {
                JsonObject item = new JsonObject();
                item.addProperty("sn", snOf(d));
                JsonArray chls = new JsonArray();
                for (Map.Entry<String, JsonElement> e : arming.getOrDefault(snOf(d), new JsonObject()).entrySet()) {
                    JsonObject chl = new JsonObject();
                    chl.addProperty("chlIndex", Integer.parseInt(e.getKey()));
                    chl.addProperty("status", e.getValue().getAsInt());
                    chls.add(chl);
                }
                item.add("chls", chls);
                list.add(item);
            }
            return list;
        });
        routes.put("/user/nonbind/device/add", (a, p) -> {
            JsonObject o = obj(p).deepCopy();
            if (str(o, "deviceId").isEmpty()) {
                o.addProperty("deviceId", newId());
            }
            a.nonBindDevices.put(str(o, "deviceId"), o);
            return o.deepCopy();
        });
        routes.put("/user/nonbind/device/update", (a, p) -> {
            JsonObject d = a.nonBindDevices.get(str(obj(p), "deviceId"));
            if (d == null) {
                throw new Failure(CODE_NOT_FOUND, "no such device");
            }
            merge(d, obj(p));
            return null;
        });
        routes.put("/user/nonbind/device/delete", (a, p) -> {
            a.nonBindDevices.remove(str(obj(p), "deviceId"));
            return null;
        });
        // sharing: devices shared from other accounts are those of theirs listing this user, a record for each
        // shared channel (data.records, as ChannelShareListRpy reads it)
        routes.put("/resource/channel/share/from-other/list", (a, p) -> {
            List<JsonObject> list = new ArrayList<>();
            for (Account other : accounts.values()) {
                for (Map<String, JsonObject> devices : List.of(other.devices, other.installerDevices)) {
                    for (JsonObject d : devices.values()) {
                        if (strings(d.get("sharedTo")).contains(a.userId)) {
                            for (JsonElement channel : d.getAsJsonObject("shareChannels").getAsJsonArray(a.userId)) {
                                list.add(shareOf(d, other, a, channel.getAsJsonObject()));
                            }
                        }
                    }
                }
            }
            JsonObject data = page(list, obj(p));
            data.add("records", data.remove("list"));
            return data;
        });
        routes.put("/resource/share/batch-delete", (a, p) -> {
            List<String> sns = strings(obj(p).get("snList"));
            for (Account other : accounts.values()) {
                for (JsonObject d : other.devices.values()) {
                    if (sns.contains(str(d, "sn")) && d.has("sharedTo")) {
                        d.getAsJsonArray("sharedTo").remove(new JsonPrimitive(a.userId));
                    }
                }
            }
            return null;
        });
        // a share is accepted by its id (one id, or a list of them), by the user it was made to
        routes.put("/resource/channel/share/accept", (a, p) -> {
            JsonObject o = obj(p);
            for (String id : o.has("ids") ? strings(o.get("ids")) : List.of(str(o, "id"))) {
                JsonObject d = sharedDevice(a, id);
                if (!d.has("acceptTimes")) {
                    d.add("acceptTimes", new JsonObject());
                }
                d.getAsJsonObject("acceptTimes").addProperty(a.userId, String.valueOf(System.currentTimeMillis()));
            }
            return null;
        });
        routes.put("/resource/channel/share/delete", routes.get("/resource/share/batch-delete"));
        // push configuration
        routes.put("/user/device/push-config/edit", (a, p) -> {
            JsonObject o = obj(p);
            a.pushConfigs.computeIfAbsent(str(o, "sn"), k -> new JsonObject());
            merge(a.pushConfigs.get(str(o, "sn")), o);
            return null;
        });
        routes.put("/user/device/push-config/device-name/edit", routes.get("/user/device/push-config/edit"));
        routes.put("/resource/device/subscribe/set", (a, p) -> {
            JsonObject o = obj(p);
            a.subscriptions.computeIfAbsent(str(o, "sn"), k -> new JsonObject());
            merge(a.subscriptions.get(str(o, "sn")), o);
            return null;
        });
        routes.put("/resource/device/subscribe/get", (a, p) -> {
            JsonObject s = a.subscriptions.get(str(obj(p), "sn"));
            if (s != null) {
                return s.deepCopy();
            }
            JsonObject def = new JsonObject();
            def.addProperty("sn", str(obj(p), "sn"));
            def.addProperty("mainSwitch", 1);
            return def;
        });
        routes.put("/user/notice-config/get", (a, p) -> a.noticeConfig.deepCopy());
        routes.put("/user/notice-config/set", (a, p) -> {
            merge(a.noticeConfig, obj(p));
            return null;
        });
        routes.put("/user/event-mute-config/list", (a, p) -> {
            List<String> sns = strings(obj(p).get("snList"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : a.muteConfigs.values()) {
                if (sns.isEmpty() || sns.contains(str(m, "sn"))) {
                    list.add(m);
                }
            }
            return array(list);
        });
        routes.put("/user/event-mute-config/edit", (a, p) -> {
            JsonArray items = p.isJsonArray() ? p.getAsJsonArray() : new JsonArray();
            if (p.isJsonObject()) {
                items.add(p);
            }
            for (JsonElement e : items) {
                JsonObject m = e.getAsJsonObject();
                String key = str(m, "sn") + "/" + num(m, "chlIndex", 0) + "/" + str(m, "eventType");
                // operation 1 mutes, any other value unmutes
                if (num(m, "operation", 1) == 1) {
                    a.muteConfigs.put(key, m.deepCopy());
                } else {
                    a.muteConfigs.remove(key);
                }
            }
            return null;
        });
        // message centre
        routes.put("/user/message/list", (a, p) -> {
            JsonObject o = obj(p);
            int msgType = num(o, "msgType", 1);
            List<String> eventTypes = strings(o.get("eventTypes"));
            Integer readStatus = o.has("readStatus") && !o.get("readStatus").isJsonNull()
                    ? o.get("readStatus").getAsInt() : null;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : a.messages) {
                if (num(m, "msgType", 1) == msgType
                        && (eventTypes.isEmpty() || eventTypes.contains(str(m, "eventType")))
                        && (readStatus == null || num(m, "readStatus", 0) == readStatus)) {
                    list.add(m);
                }
            }
            return page(list, o);
        });
        routes.put("/partner-api/installer/message/list", (a, p) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : a.messages) {
                if (!str(m, "siteId").isEmpty()) {
                    list.add(m);
                }
            }
            return page(list, obj(p));
        });
        routes.put("/user/message/event-type/list", (a, p) -> {
            int msgType = num(obj(p), "msgType", 1);
            JsonArray types = new JsonArray();
            for (JsonObject m : a.messages) {
                JsonPrimitive type = new JsonPrimitive(str(m, "eventType"));
                if (num(m, "msgType", 1) == msgType && !types.contains(type)) {
                    types.add(type);
                }
            }
            return types;
        });
        routes.put("/user/message/read-status/update", (a, p) -> {
            JsonObject o = obj(p);
            List<String> idList = strings(o.get("ids"));
            boolean all = o.has("readAll") && o.get("readAll").getAsBoolean();
            for (JsonObject m : a.messages) {
                if (all ? num(m, "msgType", 1) == num(o, "msgType", 1) : idList.contains(str(m, "id"))) {
                    m.addProperty("readStatus", 1);
                }
            }
            return null;
        });
        routes.put("/user/message/delete", (a, p) -> {
            JsonObject o = obj(p);
            List<String> idList = strings(o.get("ids"));
            boolean all = o.has("deleteAll") && o.get("deleteAll").getAsBoolean();
            Iterator<JsonObject> it = a.messages.iterator();
            while (it.hasNext()) {
                JsonObject m = it.next();
                if (all ? num(m, "msgType", 1) == num(o, "msgType", 1) : idList.contains(str(m, "id"))) {
                    it.remove();
                }
            }
            return null;
        });
        routes.put("/device-alarm/device-event-message/detail", (a, p) -> {
            JsonObject o = obj(p);
            for (JsonObject m : a.messages) {
                if (str(m, "eventId").equals(str(o, "eventId")) && str(m, "sn").equals(str(o, "sn"))) {
                    return m.deepCopy();
                }
            }
            throw new Failure(CODE_NOT_FOUND, "no such event");
        });
        // a device reports an event: it becomes a message of each account the device is bound to
        routes.put("/device/event", (a, p) -> {
            JsonObject event = obj(p);
            String sn = str(event, "sn");
            // a channel armed or disarmed (the event types the app knows as opr_defense_on/off) keeps its arming state
            String type = str(event, "eventType");
            if (List.of("defenseOn", "opr_defense_on", "defenseOff", "opr_defense_off").contains(type)) {
                arming.computeIfAbsent(sn, k -> new JsonObject())
                        .addProperty(String.valueOf(num(event, "chlIndex", 1)), type.equals("defenseOn") || type.equals("opr_defense_on") ? 1 : 0);
            }
            for (Account owner : accounts.values()) {
                if (owner.devices.containsKey(sn)) {
                    JsonObject m = event.deepCopy();
                    m.addProperty("id", newId());
                    if (str(m, "eventId").isEmpty()) {
                        m.addProperty("eventId", newId());
                    }
                    m.addProperty("devName", str(owner.devices.get(sn), "devName"));
                    m.addProperty("readStatus", 0);
                    m.addProperty("eventServerTime", System.currentTimeMillis());
                    if (!m.has("msgType")) {
                        m.addProperty("msgType", 1);
                    }
                    owner.messages.add(0, m);
                    JsonObject push = new JsonObject();
                    JsonObject basic = new JsonObject();
                    basic.addProperty("id", newId());
                    basic.addProperty("time", System.currentTimeMillis());
                    push.addProperty("url", "/device/event");
                    push.add("basic", basic);
                    push.add("data", m.deepCopy());
                    owner.pushQueue.add(push);
                }
            }
            return null;
        });
        // the message-server connection: hands over and clears the account's waiting push messages
        routes.put("/ws-user", (a, p) -> {
            JsonArray waiting = a.pushQueue.deepCopy();
            while (!a.pushQueue.isEmpty()) {
                a.pushQueue.remove(0);
            }
            return waiting;
        });
        // user configurations (favourites)
        routes.put("/user/user-configs/put", (a, p) -> {
            JsonArray items = p.isJsonArray() ? p.getAsJsonArray() : new JsonArray();
            if (p.isJsonObject()) {
                items.add(p);
            }
            JsonArray saved = new JsonArray();
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                long now = System.currentTimeMillis();
                JsonObject config = a.configs.get(str(item, "id"));
                if (config == null) {
                    config = new JsonObject();
                    config.addProperty("id", newId());
                    config.addProperty("userId", a.userId);
                    config.addProperty("createdAt", now);
                    a.configs.put(str(config, "id"), config);
                }
                // an existing config's object value takes the keys that the put's value sends, and keeps the others
                JsonObject held = objectValue(config.get("configValue")), sent = objectValue(item.get("configValue"));
                for (String key : new String[]{"configType", "configName", "configValue"}) {
                    if (item.has(key)) {
                        config.add(key, item.get(key).deepCopy());
                    }
                }
                if (held != null && sent != null) {
                    merge(held, sent);
                    config.add("configValue", item.get("configValue").isJsonObject() ? held : new JsonPrimitive(held.toString()));
                }
                config.addProperty("updatedAt", now);
                saved.add(config.deepCopy());
            }
            return saved;
        });
        routes.put("/user/user-configs/list", (a, p) -> {
            String type = str(obj(p), "configType");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : a.configs.values()) {
                if (type.isEmpty() || type.equals(str(c, "configType"))) {
                    list.add(c);
                }
            }
            return array(list);
        });
        routes.put("/user/user-configs/delete", (a, p) -> {
            for (String id : strings(p)) {
                a.configs.remove(id);
            }
            return null;
        });
        // cloud storage: the days, sections and slices recorded for one channel
        routes.put("/user/cloud-storage/section/list", (a, p) -> {
            JsonObject o = obj(p);
            device(a, str(o, "sn"));
            JsonArray sections = new JsonArray();
            for (JsonObject r : recordsOf("sn", str(o, "sn"))) {
                if (num(r, "chlIndex", 0) == num(o, "chlIndex", 0) && str(r, "date").equals(str(o, "date"))) {
                    JsonObject section = new JsonObject();
                    for (String key : new String[]{"startRecDevTime", "endRecDevTime", "startRecUtcTime", "recLen"}) {
                        section.addProperty(key, str(r, key));
                    }
                    section.addProperty("segmentId", str(r, "id"));
                    section.addProperty("sectionName", "section-" + str(r, "id"));
                    section.addProperty("version", "1");
                    section.addProperty("segmentFlag", "0");
                    section.addProperty("coverUrl", "");
                    section.addProperty("coverInfoLen", "0");
                    sections.add(section);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("storageId", a.userId + "/" + str(o, "sn"));
            data.add("sectionList", sections);
            return data;
        });
        routes.put("/user/cloud-storage/slice/list", (a, p) -> {
            JsonObject o = obj(p);
            List<String> names = strings(o.get("sectionNameList"));
            JsonArray data = new JsonArray();
            for (JsonObject r : recordsOf("sn", str(o, "sn"))) {
                String name = "section-" + str(r, "id");
                if (names.contains(name)) {
                    JsonObject slice = new JsonObject();
                    slice.addProperty("index", "0");
                    slice.addProperty("keyFrameStartTime", str(r, "startRecDevTime"));
                    slice.addProperty("downloadUrl", str(r, "downloadUrl"));
                    slice.addProperty("urlTimeout", "600");
                    slice.add("ossEncryptInfo", new JsonObject());
                    JsonArray fileList = new JsonArray();
                    fileList.add(slice);
                    JsonObject section = new JsonObject();
                    section.addProperty("sectionName", name);
                    section.add("fileList", fileList);
                    data.add(section);
                }
            }
            return data;
        });
        // archive (cloud disk): records uploaded under an archive task id
        routes.put("/user/cloud-disk/video/list", (a, p) -> {
            JsonObject o = obj(p);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : recordsOf("taskId", str(o, "id"))) {
                long start = r.has("startTime") ? r.get("startTime").getAsLong() : 0;
                if (start >= num(o, "startTime", 0) && (num(o, "endTime", 0) == 0 || start <= num(o, "endTime", 0))) {
                    list.add(r);
                }
            }
            return page(list, o);
        });
        // installer service: the installer's sites (by "id") and the devices it put in them, in the
        // app's device JSON, keyed by serial number (bound, devSource 1) or installerDeviceId (added by
        // address or serial number, devSource 3)
        routes.put("/partner-api/installer/site-type/list", (a, p) -> {
            JsonArray types = new JsonArray();
            String[] names = {"home", "office", "shop"};
            for (int i = 0; i < names.length; i++) {
                JsonObject type = new JsonObject();
                type.addProperty("siteTypeId", i + 1);
                type.addProperty("siteTypeName", names[i]);
                types.add(type);
            }
            return types;
        });
        routes.put("/partner-api/installer/site/create", (a, p) -> {
            JsonObject site = obj(p).deepCopy();
            String id = newId();
            site.addProperty("id", id);
            a.sites.put(id, site);
            return new JsonPrimitive(id);
        });
        routes.put("/partner-api/installer/site/update", (a, p) -> {
            merge(site(a, str(obj(p), "id")), obj(p));
            return null;
        });
        routes.put("/partner-api/installer/site/delete", (a, p) -> {
            site(a, str(obj(p), "siteId"));
            for (JsonObject d : a.installerDevices.values()) {
                if (str(d, "siteId").equals(str(obj(p), "siteId"))) {
                    throw new Failure(CODE_BAD_REQUEST, "site holds devices");
                }
            }
            a.sites.remove(str(obj(p), "siteId"));
            return null;
        });
        routes.put("/partner-api/installer/site/detail", (a, p) -> site(a, str(obj(p), "siteId")).deepCopy());
        routes.put("/partner-api/installer/device/list", (a, p) -> {
            JsonArray sites = new JsonArray();
            JsonObject unsorted = new JsonObject();
            unsorted.addProperty("id", "");
            unsorted.addProperty("defaultSite", 1);
            unsorted.add("devices", new JsonArray());
            for (JsonObject site : a.sites.values()) {
                JsonObject copy = site.deepCopy();
                copy.add("devices", new JsonArray());
                sites.add(copy);
            }
            sites.add(unsorted);
            for (JsonObject d : a.installerDevices.values()) {
                JsonObject holder = unsorted;
                for (JsonElement site : sites) {
                    if (str(site.getAsJsonObject(), "id").equals(str(d, "siteId"))) {
                        holder = site.getAsJsonObject();
                    }
                }
                holder.getAsJsonArray("devices").add(d.deepCopy());
            }
            JsonObject data = new JsonObject();
            data.add("sites", sites);
            return data;
        });
        routes.put("/partner-api/installer/device/add", (a, p) -> {
            for (JsonElement e : p.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                JsonObject d = new JsonObject();
                // The app names the device (deviceUuid); the cloud keeps that name as its installerDeviceId.
                String id = str(o, "deviceUuid").isEmpty() ? newId() : str(o, "deviceUuid");
                d.addProperty("installerDeviceId", id);
                d.addProperty("deviceUuid", str(o, "deviceUuid"));
                d.addProperty("devSource", 3);
                d.addProperty("siteId", str(o, "siteId"));
                d.addProperty("name", str(o, "deviceName"));
                d.addProperty("deviceAddress", str(o, "deviceAddress"));
                d.addProperty("devicePort", num(o, "devicePort", 0));
                d.addProperty("deviceUserName", str(o, "deviceUserName"));
                d.addProperty("devicePassword", str(o, "devicePassword"));
                d.addProperty("snPlain", str(o, "deviceSn"));
                d.addProperty("createTime", str(o, "createdAt"));
                org.w3c.dom.Element known = knownDevice(str(o, "deviceSn"));
                if (known != null) {
                    d.addProperty("type", Integer.parseInt(known.getAttribute("type")));
                }
                a.installerDevices.put(id, d);
            }
            return null;
        });
        routes.put("/partner-api/installer/device/update", (a, p) -> {
            JsonObject o = obj(p);
            JsonObject d = installerDevice(a, o.has("installerDeviceId") ? str(o, "installerDeviceId") : str(o, "deviceSn"));
            d.addProperty("siteId", str(o, "siteId"));
            d.addProperty("name", str(o, "deviceName"));
            for (String key : new String[]{"deviceUserName", "devicePassword"}) {
                if (o.has(key)) {
                    d.add(key, o.get(key));
                }
            }
            return null;
        });
        routes.put("/partner-api/installer/device/delete", (a, p) -> {
            installerDevice(a, str(obj(p), "installerDeviceId"));
            a.installerDevices.remove(str(obj(p), "installerDeviceId"));
            return null;
        });
        routes.put("/partner-api/device/bind", (a, p) -> {
            JsonObject o = obj(p);
            String sn = str(o, "sn");
            for (Account other : accounts.values()) {
                if (other != a && (other.devices.containsKey(sn) || other.installerDevices.containsKey(sn))) {
                    throw new Failure(CODE_BAD_REQUEST, "bound by another account");
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("devSn", sn);
            d.addProperty("snPlain", str(o, "snPlain"));
            d.addProperty("name", str(o, "devName"));
            d.addProperty("siteId", str(o, "siteId"));
            d.addProperty("devSource", 1);
            d.addProperty("transferStatus", 0);
            d.addProperty("onlineStatus", 1);
            d.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            org.w3c.dom.Element known = knownDevice(str(o, "snPlain"));
            if (known != null) {
                d.addProperty("type", Integer.parseInt(known.getAttribute("type")));
            }
            a.installerDevices.put(sn, d);
            return null;
        });
        routes.put("/partner-api/device/bind/check", (a, p) -> {
            JsonArray list = new JsonArray();
            for (String sn : strings(obj(p).get("snList"))) {
                JsonObject item = new JsonObject();
                item.addProperty("sn", sn);
                item.addProperty("code", a.installerDevices.containsKey(sn) ? "200" : "100101");
                list.add(item);
            }
            return list;
        });
        routes.put("/partner-api/device/unbind", (a, p) -> {
            installerDevice(a, str(obj(p), "sn"));
            a.installerDevices.remove(str(obj(p), "sn"));
            return null;
        });
        routes.put("/partner-api/devices/get", (a, p) -> {
            JsonObject d = installerDevice(a, str(obj(p), "sn"));
            JsonObject info = devInfo(d, "deviceType", 0, "devName", "name", "deviceSn", "devSn", "snPlain", "snPlain");
            JsonObject detail = new JsonObject();
            detail.add("devInfo", info);
            JsonArray channels = new JsonArray();
            JsonObject channel = new JsonObject();
            channel.addProperty("sn", str(d, "devSn"));
            channel.addProperty("chlIndex", 1);
            channel.addProperty("chlName", str(d, "name"));
            channel.addProperty("status", num(d, "onlineStatus", 0));
            channels.add(channel);
            detail.add("chlInfos", channels);
            return detail;
        });
        // transfer: the bound devices move to the accepting user's account, as bound there
        routes.put("/partner-api/devices/transfer", (a, p) -> {
            JsonObject o = obj(p);
            Account to = accounts.get(str(o, "acceptUser"));
            if (to == null) {
                throw new Failure(CODE_NOT_FOUND, "no such account");
            }
            for (String sn : strings(o.get("snList"))) {
                JsonObject d = installerDevice(a, sn);
                JsonObject device = new JsonObject();
                device.addProperty("deviceId", newId());
                device.addProperty("sn", sn);
                device.addProperty("plainSn", str(d, "snPlain"));
                device.addProperty("devName", str(d, "name"));
                device.addProperty("type", num(d, "type", 0));
                device.addProperty("addMethod", "bind");
                device.addProperty("onlineStatus", 1);
                device.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
                to.devices.put(sn, device);
                a.installerDevices.remove(sn);
            }
            return null;
        });
        routes.put("/partner-api/channels/list-shareable", (a, p) -> {
            JsonArray list = new JsonArray();
            for (String sn : strings(obj(p).get("snList"))) {
                JsonObject d = installerDevice(a, sn);
                JsonObject item = new JsonObject();
                item.addProperty("sn", sn);
                item.addProperty("deviceName", str(d, "name"));
                JsonArray channels = new JsonArray();
                JsonObject channel = new JsonObject();
                channel.addProperty("chlIndex", 1);
                channel.addProperty("chlName", str(d, "name"));
                channels.add(channel);
                item.add("chls", channels);
                list.add(item);
            }
            return list;
        });
        // sharing by the installer: the device lists the accepting user (as /resource/channel/share/from-other/list reads)
        routes.put("/partner-api/channels/share", (a, p) -> {
            JsonObject o = obj(p);
            Account to = accounts.get(str(o, "acceptUser"));
            if (to == null) {
                throw new Failure(CODE_NOT_FOUND, "no such account");
            }
            for (JsonElement e : o.getAsJsonArray("shareList")) {
                JsonObject d = installerDevice(a, str(e.getAsJsonObject(), "sn"));
                JsonArray sharedTo = d.has("sharedTo") ? d.getAsJsonArray("sharedTo") : new JsonArray();
                if (!sharedTo.contains(new JsonPrimitive(to.userId))) {
                    sharedTo.add(to.userId);
                }
                d.add("sharedTo", sharedTo);
                if (!d.has("shareIds")) {
                    d.add("shareIds", new JsonObject());
                }
                if (!d.getAsJsonObject("shareIds").has(to.userId)) {
                    d.getAsJsonObject("shareIds").addProperty(to.userId, newId());
                }
                // the channels shared and what the user may do on each (its auth), by user; a channel shared again
                // takes the new auth
                if (!d.has("shareChannels")) {
                    d.add("shareChannels", new JsonObject());
                }
                if (!d.getAsJsonObject("shareChannels").has(to.userId)) {
                    d.getAsJsonObject("shareChannels").add(to.userId, new JsonArray());
                }
                JsonArray channels = d.getAsJsonObject("shareChannels").getAsJsonArray(to.userId);
                channels.asList().removeIf(c -> num(c.getAsJsonObject(), "chlIndex", 1) == num(e.getAsJsonObject(), "chlIndex", 1));
                channels.add(e.deepCopy());
            }
            return null;
        });
    }
}
