package pushserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the push-v1 servers (the push-service directory and a push server, on one loopback
 * port): frames are an 8-byte little-endian header (flag 0x38383838, body length + 1), the XML
 * body and a 0 byte. The directory names this port as the push server; the push server keeps the
 * devices each app user registered and its push type, and the alarms the devices raise, which it
 * answers GetOfflineMsg with (those of the user's devices after the time the app names); it
 * acknowledges the other requests.
 */
public final class PushServer {
    public static final int FLAG = 943208504;

    private final ServerSocket serverSocket;
    private final Thread acceptor;
    /** Every request's message type, in the order received. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The registered device serial numbers, by app user token. */
    public final Map<String, List<String>> devices = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The push type (fcm or tvt) and token, by app user token. */
    public final Map<String, String> pushTypes = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The registered devices' names, by serial number. */
    private final Map<String, String> names = new LinkedHashMap<>();
    /** The alarms raised, oldest first: serial number, MsgID, alarm type, server time. */
    private final List<String[]> alarms = new ArrayList<>();
    private long lastAlarmTime;

    private PushServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        acceptor = new Thread(this::acceptLoop, "push-server");
        acceptor.setDaemon(true);
    }

    /** Starts a server on loopback; port 0 picks a free one. */
    public static PushServer start(int port) throws IOException {
        PushServer server = new PushServer(port);
        server.acceptor.start();
        return server;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** A device raises an alarm of that type now (each a second after the last at least, so times stay in order). */
    public synchronized void addAlarm(String sn, String type) {
        lastAlarmTime = Math.max(System.currentTimeMillis() / 1000, lastAlarmTime + 1);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        alarms.add(new String[] {sn, String.valueOf(alarms.size() + 1), type, format.format(new java.util.Date(lastAlarmTime * 1000))});
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    public static void main(String[] args) throws IOException {
        PushServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 7010);
        System.out.println("push server stand-in on 127.0.0.1:" + server.port());
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> {
                    try (Socket s = socket) {
                        s.setSoTimeout(20000);
                        serve(s);
                    } catch (IOException ignored) {
                        // the client went away
                    }
                }, "push-server-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                if (serverSocket.isClosed()) {
                    return;
                }
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] header = new byte[8];
        in.readFully(header);
        ByteBuffer head = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        if (head.getInt() != FLAG) {
            return;
        }
        byte[] body = new byte[head.getInt()];
        in.readFully(body);
        int end = body.length;
        while (end > 0 && body[end - 1] == 0) {
            end--;
        }
        String reply = answer(new String(body, 0, end, StandardCharsets.UTF_8));
        write(socket.getOutputStream(), reply);
    }

    private synchronized String answer(String request) {
        String msgType = value(request, "MsgType");
        String user = value(request, "AppUserToken");
        requests.add(msgType);
        switch (msgType) {
            case "GetTPNSServiceByApp":
                return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><MsgType>" + msgType + "</MsgType><Results>"
                        + "<ResponseCode>0</ResponseCode><ServiceInfos><ServiceInfo><Protocol>TCP</Protocol>"
                        + "<Address>127.0.0.1</Address><Port>" + port() + "</Port></ServiceInfo></ServiceInfos>"
                        + "<GetServiceInfoInterval>60</GetServiceInfoInterval><CheckServiceInfoInterval>600</CheckServiceInfoInterval>"
                        + "<PowerOffSendTokenInterval>60</PowerOffSendTokenInterval></Results></Response>";
            case "SendTPNSAppTokenV2":
                List<String> sns = new ArrayList<>();
                Matcher m = Pattern.compile("<DevSN>(.*?)</DevSN><DevName>(.*?)</DevName>").matcher(request);
                while (m.find()) {
                    sns.add(m.group(1));
                    names.put(m.group(1), m.group(2));
                }
                devices.put(user, sns);
                return ok(msgType);
            case "GetOfflineMsg": {
                // the alarms of this user's devices after the time the app names, and the time of the last
                String since = value(request, "LastDevPushMsgServerTime");
                String last = since;
                StringBuilder messages = new StringBuilder();
                for (String[] alarm : alarms) {
                    if (devices.getOrDefault(user, Collections.emptyList()).contains(alarm[0]) && alarm[3].compareTo(since) > 0) {
                        messages.append("<DevPushMsg><MsgID>").append(alarm[1]).append("</MsgID><PushMsgType>DevAlarm</PushMsgType><PushMsgSubType>")
                            .append(alarm[2]).append("</PushMsgSubType><DevSN>").append(alarm[0]).append("</DevSN><DevName>").append(names.get(alarm[0]))
                            .append("</DevName><PushMsgTime>").append(alarm[3]).append("</PushMsgTime></DevPushMsg>");
                        last = alarm[3];
                    }
                }
                return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><MsgType>" + msgType + "</MsgType><Results><ResponseCode>0</ResponseCode>"
                        + "<LastDevPushMsgServerTime>" + last + "</LastDevPushMsgServerTime><DevPushMsgs>" + messages + "</DevPushMsgs></Results></Response>";
            }
            case "SendAppPushTypeCfg":
                pushTypes.put(user, value(request, "PushType") + ":" + value(request, "PushToken"));
                return ok(msgType);
            default:
                return ok(msgType);
        }
    }

    private static String ok(String msgType) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><MsgType>" + msgType
                + "</MsgType><Results><ResponseCode>0</ResponseCode></Results></Response>";
    }

    private static String value(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static void write(OutputStream out, String xml) throws IOException {
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        ByteBuffer head = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        head.putInt(FLAG).putInt(body.length + 1);
        frame.write(head.array());
        frame.write(body);
        frame.write(0);
        out.write(frame.toByteArray());
        out.flush();
    }
}
