package lansearch;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a camera in hotspot (AP) mode, as Wi-Fi provisioning reaches it: a TCP server on
 * loopback that greets each connection with 64 bytes, then reads framed commands (an 8-byte head,
 * flag 0x31313131 and length, then a 16-byte command struct and its data, little-endian). To
 * CMD_SET_NAT (0x32B) it keeps the home network's SSID and password and answers CMD_REPLY (result
 * 0); to CMD_ACTIVE_DEVICE (0x213) it keeps the admin password and answers the activation reply
 * (result 0). Start: {@code new HotspotDeviceStandIn()}; {@link #port()} is the port to set as
 * distributewifi.port.
 */
public final class HotspotDeviceStandIn implements AutoCloseable {
    private static final int HEAD_FLAG = 0x31313131;
    private static final int CMD_SET_NAT = 0x32B;
    private static final int CMD_ACTIVE_DEVICE = 0x213;
    private static final int CMD_REPLY = 16777991;
    private static final int CMD_REPLY_ACTIVE_DEVICE = 16777745;
    private final ServerSocket server;
    private volatile String homeSsid;
    private volatile String homePassword;
    private volatile String adminPassword;

    public HotspotDeviceStandIn() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "hotspot-device");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public String homeSsid() {
        return homeSsid;
    }

    public String homePassword() {
        return homePassword;
    }

    public String adminPassword() {
        return adminPassword;
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                OutputStream out = socket.getOutputStream();
                out.write(new byte[64]);
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] head = new byte[8];
                    in.readFully(head);
                    ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                    if (h.getInt(0) != HEAD_FLAG) {
                        break;
                    }
                    byte[] body = new byte[h.getInt(4)];
                    in.readFully(body);
                    int cmd = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getInt(0);
                    if (cmd == CMD_SET_NAT) {
                        homeSsid = text(body, 16, 32);
                        homePassword = text(body, 48, 32);
                        out.write(reply(CMD_REPLY, 0));
                    } else if (cmd == CMD_ACTIVE_DEVICE) {
                        int length = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getInt(16);
                        adminPassword = text(body, 20, Math.min(length, 64));
                        out.write(reply(CMD_REPLY_ACTIVE_DEVICE, 0));
                    }
                    out.flush();
                }
            } catch (IOException e) {
                // the app closed the connection, or the server was closed
            }
        }
    }

    private static byte[] reply(int cmd, int result) {
        ByteBuffer b = ByteBuffer.allocate(8 + 16 + 4).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(HEAD_FLAG).putInt(20).putInt(cmd).putInt(0).putInt(0).putInt(4).putInt(result);
        return b.array();
    }

    private static String text(byte[] body, int at, int max) {
        int end = at;
        while (end < at + max && end < body.length && body[end] != 0) {
            end++;
        }
        return new String(body, at, end - at, StandardCharsets.UTF_8);
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
