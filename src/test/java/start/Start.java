package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.idlefish.flutterboost.FlutterBoost;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import com.sdk.common.datadefine.urlcofig.EnvironmentConfig;
import com.sdk.common.datadefine.urlcofig.Item;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the Application as the manifest names it (providers and startup initializers first),
 * the launcher activity, and each activity it starts in turn; then the calls of the file named by
 * the start.calls property, sent as Dart would send them. It prints each reply, each message the
 * Android side sends to Dart, and the texts of each window shown. See the README ("Start").
 */
@RunWith(StartRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON) // made by run(), once the start has saved its settings
public class Start {
    private static final long REPLY_WAIT_MS = 10_000;

    private final PrintStream out = System.out;
    private final DartCodec codec = new DartCodec();
    private final StandardMethodCodec methodCodec = new StandardMethodCodec(codec);
    private final Set<String> eventChannels = new HashSet<>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final Map<View, String> shownTexts = new IdentityHashMap<>();
    private final Map<android.webkit.WebView, String> pageScripts = new IdentityHashMap<>();
    private final Map<ShadowActivity.PermissionsRequest, Boolean> answered = new IdentityHashMap<>();
    private int toastsShown;
    private final Set<android.app.Notification> notificationsShown = new java.util.LinkedHashSet<>();
    /** What the replies named, by key; a call's {@code $key} stands for the last value under it, as Dart would keep it. */
    private final Map<String, String> named = new java.util.HashMap<>();
    /** Dart's answers to Android's Pigeon calls, by channel (an {@code answer} line); others get none ([]). */
    private final Map<String, Object> answers = new java.util.concurrent.ConcurrentHashMap<>();
    /** The bug-report server stand-in's upload address, which the app's report setting is pointed at. */
    private String reportUrl;
    /** Each activity started for a result: the activity that started it, which gets its result when it finishes. */
    private final Map<Activity, Caller> callers = new IdentityHashMap<>();
    /** The image file that the user picks when the app next opens the album. */
    private String pickedImage;
    /** The launcher activity's intent, as the phone's launcher sends it. */
    private Intent launch;
    /** The push-v1 server stand-in, whose registered push types a {@code token} line prints. */
    private pushserver.PushServer pushServer;
    /** The cloud server stand-in, which a {@code user} line adds a user to. */
    private cloudserver.CloudServer cloudServer;

    @Test
    public void start() throws Exception {
        String calls = System.getProperty("start.calls");
        if (calls != null) {
            // the cloud and push-v1 server stand-ins, and the app's cloud and push settings pointed at them
            try {
                pushServer = pushserver.PushServer.start(0);
                cloudServer = cloudserver.CloudServer.start(0);
                saveCloudSetting(cloudServer.url(),
                    "127.0.0.1:" + pushServer.port());
            } catch (java.io.IOException e) {
                out.println("cloud server not started: " + e);
            }
            reportUrl = new reportserver.ReportServer(java.nio.file.Files.createTempDirectory("reports").toFile()).url();
            // a camera on the LAN, which the LAN search settings point at
            int lanPort = new lansearch.LanDeviceStandIn("Cam1", new byte[]{0x00, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E}).port();
            System.setProperty("searchdevice.address", "127.0.0.1");
            System.setProperty("searchdevice.address.reply", "127.0.0.1");
            System.setProperty("searchdevice.port", String.valueOf(lanPort));
            System.setProperty("searchdevice.local.port", "0");
            // a camera in hotspot mode, which the Wi-Fi provisioning settings point at
            System.setProperty("distributewifi.address", "127.0.0.1");
            System.setProperty("distributewifi.port", String.valueOf(new lansearch.HotspotDeviceStandIn().port()));
        }
        run(calls == null ? new BufferedReader(new java.io.StringReader("")) : new BufferedReader(new FileReader(calls)));
    }

    /**
     * Saves an environment config whose one item (for every area) names the server as the cloud's
     * http address and the push stand-in as its push address, as Dart's updateEnvironmentnConfig saves it for the next start, in the
     * preferences of the app that is about to start; UrlConfigManager reads it when the app starts.
     */
    private void saveCloudSetting(String url, String push) throws java.io.IOException {
        String config = new com.google.gson.Gson().toJson(new EnvironmentConfig("loopback",
            java.util.Collections.singletonList(new Item(java.util.Collections.emptyList(), "", push, url, false))));
        java.nio.file.Path preferences = RuntimeEnvironment.getTempDirectory()
            .createIfNotExists(com.beldevo.superlive2.BuildConfig.APPLICATION_ID + "-dataDir").resolve("shared_prefs");
        java.nio.file.Files.createDirectories(preferences);
        java.nio.file.Files.writeString(preferences.resolve("MAX_URL_CONFIG.xml"), "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n"
            + "<map><string name=\"CONFIG_SP_ENVIRONMENT\">" + config.replace("&", "&amp;").replace("<", "&lt;") + "</string></map>\n");
        out.println("cloud server " + url + ", push server " + push + ", the app's cloud and push settings");
    }

    /** Runs the start, then each call read from the reader; returns the activity on top. */
    public Activity run(BufferedReader calls) throws Exception {
        DartExecutor.setDartSide(new DartSide());
        Application app = RuntimeEnvironment.getApplication();
        out.println("application " + app.getClass().getName());
        // the phone's storage has free space, as a phone's has (Robolectric's StatFs reports none unless told):
        // 16 GB free of 32 GB, in its 4 KB blocks
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 8_388_608, 4_194_304, 4_194_304);
        if (reportUrl != null) {
            // the report setting that the app's start saved, pointed at the report server stand-in
            app.getSharedPreferences("bugreportSP", 0).edit().putString("reportURL", reportUrl).commit();
            out.println("report server " + reportUrl + ", the app's report setting");
        }
        launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, PackageManager.MATCH_ALL);
        launch.setClassName(app, launchers.get(0).activityInfo.name);
        try {
            startActivity(launch);
        } catch (ClassNotFoundException e) {
            out.println("activity not found: " + launch.getComponent());
        }
        settle(1000);
        String line;
        while ((line = calls.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            java.util.regex.Matcher key = java.util.regex.Pattern.compile("\\$(\\w+)").matcher(line);
            StringBuffer named = new StringBuffer();
            while (key.find()) {
                key.appendReplacement(named, java.util.regex.Matcher.quoteReplacement(this.named.getOrDefault(key.group(1), key.group())));
            }
            line = key.appendTail(named).toString();
            out.println("> " + line);
            call(line);
            settle(0);
        }
        return top();
    }

    private void call(String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "message": {
                String[] channelAndArgs = rest.split("\\s+", 2);
                Object message = channelAndArgs.length > 1 ? fromJson(new JSONTokener(channelAndArgs[1]).nextValue()) : null;
                ByteBuffer reply = sendToAndroid(channelAndArgs[0], codec.encodeMessage(message));
                Object answer = reply == null ? null : codec.decodeMessage(reply);
                out.println("reply " + channelAndArgs[0] + ": " + (reply == null ? "(none)" : toJson(answer)));
                Map<String, String> inReply = new java.util.HashMap<>();
                remember(answer, inReply);
                named.putAll(inReply);
                break;
            }
            case "method": {
                String[] args = rest.split("\\s+", 3);
                Object arguments = args.length > 2 ? fromJson(new JSONTokener(args[2]).nextValue()) : null;
                ByteBuffer reply = sendToAndroid(args[0], methodCodec.encodeMethodCall(new MethodCall(args[1], arguments)));
                out.println("reply " + args[0] + " " + args[1] + ": " + envelope(reply));
                break;
            }
            case "listen":
            case "cancel": {
                String[] args = rest.split("\\s+", 2);
                Object arguments = args.length > 1 ? fromJson(new JSONTokener(args[1]).nextValue()) : null;
                eventChannels.add(args[0]);
                ByteBuffer reply = sendToAndroid(args[0], methodCodec.encodeMethodCall(new MethodCall(parts[0], arguments)));
                out.println("reply " + args[0] + " " + parts[0] + ": " + envelope(reply));
                break;
            }
            case "answer": {
                String[] channelAndReply = rest.split("\\s+", 2);
                answers.put(channelAndReply[0], fromJson(new JSONTokener(channelAndReply[1]).nextValue()));
                break;
            }
            case "wait":
                settle(Long.parseLong(rest));
                break;
            case "back":
                top().onBackPressed();
                break;
            case "ring": {
                String[] args = rest.split("\\s+", 2);
                int reached = com.beldevo.netclientprotocol.DeviceStandIn.ringDoorbell(args[0], args.length > 1 ? args[1] : "ring");
                out.println("ring " + args[0] + ": " + reached + " connection(s)");
                break;
            }
            case "subscribe": {
                // a subscribed device's event: subscribe <serial number or name> <type> <JSON>
                String[] args = rest.split("\\s+", 3);
                int reached = com.beldevo.netclientprotocol.DeviceStandIn.sendSubscribeData(args[0], Integer.parseInt(args[1]), args[2]);
                out.println("subscribe " + args[0] + ": " + reached + " connection(s)");
                break;
            }
            case "crash": {
                // a thread of the app dies of an uncaught exception (the handler that the app installed writes the
                // crash file); then the user opens the app again from the launcher
                Thread thread = new Thread(() -> {
                    throw new IllegalStateException(rest);
                }, "crash");
                thread.start();
                thread.join();
                shadowOf(app.core.AppFileUtils.mCrashStrategy.getThread().getLooper()).idle();
                out.println("crash file: " + new java.io.File(app.core.AppFileUtils.findLatestCrashFile()).getName());
                startActivity(launch);
                break;
            }
            case "pick":
                pickedImage = rest;
                break;
            case "tap": {
                // in the topmost window that shows the text (a dialog's window lies above its activity's)
                List<View> windows = windows();
                boolean tapped = false;
                for (int i = windows.size() - 1; i >= 0 && !tapped; i--) {
                    tapped = windows.get(i).isShown() && tap(windows.get(i), rest);
                }
                out.println(tapped ? "tapped " + rest : "nothing shows " + rest);
                break;
            }
            case "page": {
                android.webkit.WebView page = webView(top().getWindow().getDecorView());
                if (page == null) {
                    out.println("no web page shows");
                } else {
                    shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, rest);
                }
                break;
            }
            case "nat":
                com.beldevo.netclientprotocol.DeviceStandIn.sendNatData(rest);
                break;
            case "fcm":
            case "hms": {
                // a push as Firebase or Huawei push delivers it to the app's messaging service: its data map
                JSONObject data = new JSONObject(rest);
                if (parts[0].equals("fcm")) {
                    com.google.firebase.messaging.RemoteMessage.Builder message = new com.google.firebase.messaging.RemoteMessage.Builder("app@fcm");
                    for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                        String name = it.next();
                        message.addData(name, data.get(name).toString());
                    }
                    new com.zalvolio.module.pushsdk.service.MyFirebaseMessagingService().onMessageReceived(message.build());
                } else {
                    android.os.Bundle bundle = new android.os.Bundle();
                    bundle.putString("data", rest);
                    new com.zalvolio.module.pushsdk.service.MyHWPushMessageService().onMessageReceived(new com.huawei.hms.push.RemoteMessage(bundle));
                }
                break;
            }
            case "network": {
                // the phone's network back: each registered network callback told, as the system tells it
                android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
                for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                    callback.onAvailable(connectivity.getActiveNetwork());
                }
                out.println("addresses the device library has: " + com.beldevo.netclientprotocol.DeviceStandIn.lanIps());
                break;
            }
            case "token": {
                new com.zalvolio.module.pushsdk.service.MyFirebaseMessagingService().onNewToken(rest);
                // the push-v1 servers are told of it: each user's push type and token
                long deadline = System.currentTimeMillis() + REPLY_WAIT_MS;
                while (pushServer != null && !pushServer.pushTypes.containsValue("fcm:" + rest) && System.currentTimeMillis() < deadline) {
                    Thread.sleep(50);
                }
                out.println("push types the push server has: " + (pushServer == null ? "{}" : pushServer.pushTypes));
                break;
            }
            case "push1": {
                // a push-v1 device raises an alarm, which the push server keeps: push1 <serial number> <alarm type>
                String[] args = rest.split("\\s+", 2);
                pushServer.addAlarm(args[0], args[1]);
                out.println("push server keeps a " + args[1] + " alarm of " + args[0] + "; devices registered there: " + pushServer.devices);
                break;
            }
            case "user": {
                // a user of the cloud: user <account> <password>
                String[] args = rest.split("\\s+", 2);
                cloudServer.addUser(args[0], args[1]);
                out.println("cloud server knows user " + args[0]);
                break;
            }
            case "tap-notification": {
                // the newest notification tapped: its content intent sent
                android.app.Notification[] shown = notificationsShown.toArray(new android.app.Notification[0]);
                shown[shown.length - 1].contentIntent.send();
                break;
            }
            case "wifi": {
                android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
                shadowOf(info).setSSID("\"" + rest + "\"");
                shadowOf(info).setBSSID("00:1a:2b:3c:4d:5e"); // the access point's address, which a joined network has
                shadowOf((android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(info);
                // the active network is that Wi-Fi, and its DHCP gave the phone an address (this machine's, where the camera's stand-in is)
                shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
                android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
                dhcp.ipAddress = dhcp.gateway = 0x0100007f; // 127.0.0.1, low byte first
                dhcp.netmask = 0x000000ff; // 255.0.0.0
                shadowOf((android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
                out.println("the phone's Wi-Fi is on " + rest);
                break;
            }
            default:
                out.println("unknown call: " + line);
        }
    }

    /** Delivers a message on the main thread as Dart's would be, and waits for its reply. */
    private ByteBuffer sendToAndroid(String channel, ByteBuffer message) throws InterruptedException, ReflectiveOperationException {
        if (FlutterBoost.instance().getEngine() == null) {
            out.println("(no Flutter engine: the Application has not set FlutterBoost up)");
            return null;
        }
        AtomicReference<ByteBuffer> reply = new AtomicReference<>();
        boolean[] replied = new boolean[1];
        FlutterBoost.instance().getEngine().getDartExecutor().handleMessageFromDart(channel, message, answer -> {
            synchronized (replied) {
                reply.set(answer);
                replied[0] = true;
            }
        });
        long deadline = System.currentTimeMillis() + REPLY_WAIT_MS;
        while (System.currentTimeMillis() < deadline) {
            synchronized (replied) {
                if (replied[0]) {
                    return reply.get();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            followActivities();
            // the user answers what the app asks while Dart waits (a call that needs a permission first)
            answerPermissionPrompts();
            if (top() != null) {
                draw(top().getWindow().getDecorView()); // a call that answers at a drawn frame (cloudPlayback)
            }
            Thread.sleep(10);
        }
        out.println("(no reply within " + REPLY_WAIT_MS + " ms)");
        return null;
    }

    private static final javax.microedition.khronos.opengles.GL10 GL = (javax.microedition.khronos.opengles.GL10) java.lang.reflect.Proxy
        .newProxyInstance(Start.class.getClassLoader(), new Class<?>[]{javax.microedition.khronos.opengles.GL10.class}, (proxy, method, args) -> null);
    private final Set<android.opengl.GLSurfaceView.Renderer> surfacesUp = new HashSet<>();

    /** Acts as the GL thread, which does not run under Robolectric: each player view in the tree draws a frame. */
    private void draw(View view) throws ReflectiveOperationException {
        if (view instanceof com.sdk.mediacore.video.view.PlayerSurfaceView) {
            Field field = com.sdk.mediacore.video.view.PlayerSurfaceView.class.getDeclaredField("myRenderer");
            field.setAccessible(true);
            android.opengl.GLSurfaceView.Renderer renderer = (android.opengl.GLSurfaceView.Renderer) field.get(view);
            if (surfacesUp.add(renderer)) {
                renderer.onSurfaceCreated(GL, new javax.microedition.khronos.egl.EGLConfig() {});
            }
            renderer.onDrawFrame(GL);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                draw(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private String envelope(ByteBuffer reply) {
        if (reply == null) {
            return "not implemented";
        }
        reply.order(ByteOrder.LITTLE_ENDIAN);
        int flag = reply.get();
        Object first = codec.read(reply);
        if (flag == 0) {
            return "success " + toJson(first);
        }
        Object message = codec.read(reply);
        Object details = codec.read(reply);
        if (details instanceof String && ((String) details).contains("\n")) {
            details = ((String) details).substring(0, ((String) details).indexOf('\n'));
        }
        return "error " + toJson(first) + " " + toJson(message) + " " + toJson(details);
    }

    /** Lets the main looper run for the given time (clock advanced), and follows started activities. */
    private void settle(long millis) throws InterruptedException {
        long step = 100;
        for (long waited = 0; ; waited += step) {
            shadowOf(Looper.getMainLooper()).idle();
            followActivities();
            answerPermissionPrompts();
            printWindows();
            if (waited >= millis) {
                break;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
        printWindows();
    }

    private void startActivity(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        out.println("activity " + type.getName() + " started");
        controllers.add(Robolectric.buildActivity(type, intent).setup());
    }

    private void followActivities() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Activity caller = top();
            boolean forResult = caller != null && startedForResult(caller, next);
            if (next.getComponent() == null && Intent.ACTION_PICK.equals(next.getAction()) && pickedImage != null) {
                out.println("album: " + pickedImage + " picked");
                shadowOf(top()).receiveResult(next, Activity.RESULT_OK,
                    new Intent().setData(android.net.Uri.fromFile(new java.io.File(pickedImage).getAbsoluteFile())));
                pickedImage = null;
                continue;
            }
            if (next.getComponent() == null) {
                out.println("intent to another app: " + next);
                continue;
            }
            try {
                startActivity(next);
                if (forResult) {
                    callers.put(top(), new Caller(caller, next));
                }
            } catch (ClassNotFoundException e) {
                out.println("activity not found: " + next.getComponent());
            }
        }
        Activity front = top();
        for (Iterator<ActivityController<? extends Activity>> it = controllers.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                out.println("activity " + controller.get().getClass().getName() + " finished");
                Caller caller = callers.remove(controller.get());
                if (caller != null && !caller.activity.isDestroyed()) {
                    shadowOf(caller.activity).receiveResult(caller.intent, shadowOf(controller.get()).getResultCode(),
                        shadowOf(controller.get()).getResultIntent());
                }
                controller.pause().stop().destroy();
                it.remove();
            }
        }
        // the activity that comes back to the front resumes (a Flutter container takes the engine back)
        if (top() != null && top() != front && !top().isFinishing()) {
            controllers.get(controllers.size() - 1).pause().resume();
        }
    }

    private record Caller(Activity activity, Intent intent) {}

    /** Whether the activity started that intent for a result (with a request code). */
    private static boolean startedForResult(Activity activity, Intent intent) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (started.intent == intent) {
                return started.requestCode >= 0;
            }
        }
        return false;
    }

    /** The user allows what the app asks for. */
    private void answerPermissionPrompts() {
        for (ActivityController<? extends Activity> controller : controllers) {
            Activity activity = controller.get();
            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request == null || answered.containsKey(request)) {
                continue;
            }
            answered.put(request, true);
            out.println("permission prompt " + String.join(", ", request.requestedPermissions) + ": allowed");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            // as the framework delivers it on SDK 35: the form with the device id
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results, android.content.Context.DEVICE_ID_DEFAULT);
        }
    }

    private Activity top() {
        return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
    }

    /** The root views of the windows shown, bottom first. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() throws ReflectiveOperationException {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field viewsField = global.getDeclaredField("mViews");
        viewsField.setAccessible(true);
        return new ArrayList<>((List<View>) viewsField.get(global.getMethod("getInstance").invoke(null)));
    }

    private void printWindows() {
        try {
            for (View root : windows()) {
                if (!root.isShown()) {
                    continue;
                }
                android.webkit.WebView page = webView(root);
                String script = page == null ? null : shadowOf(page).getLastLoadedUrl();
                if (script != null && !script.equals(pageScripts.put(page, script))) {
                    out.println("to page: " + (script.length() > 300 ? script.substring(0, 300) + " ..." : script));
                }
                List<String> texts = new ArrayList<>();
                collectTexts(root, texts);
                String shown = String.join(" | ", texts);
                if (!shown.equals(shownTexts.get(root))) {
                    shownTexts.put(root, shown);
                    out.println("window " + root.getContext().getClass().getSimpleName() + ": " + shown);
                }
            }
        } catch (ReflectiveOperationException e) {
            out.println("windows not readable: " + e);
        }
        for (android.app.Notification notification : shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (notificationsShown.add(notification)) {
                out.println("notification: " + notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + " | " + notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            }
        }
        if (toastsShown < ShadowToast.shownToastCount()) {
            toastsShown = ShadowToast.shownToastCount();
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The web page shown in this view's tree, if any. */
    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView && view.isShown()) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView page = webView(((ViewGroup) view).getChildAt(i));
                if (page != null) {
                    return page;
                }
            }
        }
        return null;
    }

    /** The user taps the shown view with this text, or the nearest clickable view around it. */
    private static boolean tap(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                if (at.isClickable()) {
                    return at.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Dart's end of the channels: prints what reaches it, and answers Pigeon calls as done. */
    private final class DartSide implements BinaryMessenger {
        @Override
        public void send(String channel, ByteBuffer message) {
            send(channel, message, null);
        }

        @Override
        public void send(String channel, ByteBuffer message, BinaryReply callback) {
            String shown;
            try {
                shown = message == null ? "null" : eventChannels.contains(channel) ? envelope(message) : toJson(codec.decodeMessage(message));
            } catch (RuntimeException e) {
                shown = "(" + message.limit() + " bytes)";
            }
            out.println("to dart " + channel + ": " + shown);
            if (callback != null) {
                callback.reply(channel.startsWith("dev.flutter.pigeon.") ? codec.encodeMessage(answers.getOrDefault(channel, new ArrayList<>())) : null);
            }
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {}
    }

    /** A value of a Pigeon class: its codec type byte and what follows it (its field list). */
    static final class PigeonValue {
        final int type;
        final Object value;

        PigeonValue(int type, Object value) {
            this.type = type;
            this.value = value;
        }
    }

    /** The standard codec, plus Pigeon classes as type byte and value. */
    static final class DartCodec extends StandardMessageCodec {
        Object read(ByteBuffer buffer) {
            return readValue(buffer);
        }

        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value instanceof PigeonValue) {
                stream.write(((PigeonValue) value).type);
                writeValue(stream, ((PigeonValue) value).value);
            } else {
                super.writeValue(stream, value);
            }
        }

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            return (type & 0xff) >= 128 ? new PigeonValue(type & 0xff, readValue(buffer)) : super.readValueOfType(type, buffer);
        }
    }

    /** The first value under each key of a reply: a string as it is (for use inside quotes), anything else as JSON. */
    private void remember(Object value, Map<String, String> inReply) {
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getKey() instanceof String) {
                    inReply.putIfAbsent((String) entry.getKey(), entry.getValue() instanceof String ? (String) entry.getValue() : toJson(entry.getValue()));
                }
                remember(entry.getValue(), inReply);
            }
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) {
                remember(item, inReply);
            }
        }
    }

    /** JSON as Dart values: an int that fits 32 bits is an int; {"$pigeon": 129, "value": [...]} a Pigeon class. */
    static Object fromJson(Object json) throws Exception {
        if (json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(fromJson(((JSONArray) json).get(i)));
            }
            return list;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            if (object.has("$pigeon")) {
                return new PigeonValue(object.getInt("$pigeon"), fromJson(object.opt("value")));
            }
            Map<Object, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (json instanceof Long && (Long) json == ((Long) json).intValue()) {
            return ((Long) json).intValue();
        }
        return json;
    }

    static String toJson(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof PigeonValue) {
            return "{\"$pigeon\":" + ((PigeonValue) value).type + ",\"value\":" + toJson(((PigeonValue) value).value) + "}";
        }
        if (value instanceof CharSequence) {
            return JSONObject.quote(value.toString());
        }
        if (value instanceof Map) {
            List<String> entries = new ArrayList<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                entries.add(JSONObject.quote(String.valueOf(entry.getKey())) + ":" + toJson(entry.getValue()));
            }
            return "{" + String.join(",", entries) + "}";
        }
        if (value instanceof List || value.getClass().isArray()) {
            List<String> items = new ArrayList<>();
            if (value instanceof List) {
                for (Object item : (List<?>) value) {
                    items.add(toJson(item));
                }
            } else {
                for (int i = 0; i < Array.getLength(value); i++) {
                    items.add(toJson(Array.get(value, i)));
                }
            }
            return "[" + String.join(",", items) + "]";
        }
        return String.valueOf(value);
    }
}
