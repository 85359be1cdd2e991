package lansearch;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for one camera on the local network, as the LAN search reaches it: a UDP socket on
 * loopback that answers the "MHED" search request (cmd 1) with its search reply (cmd 2, the 564-byte
 * reply with the extension) and the activation request (cmd 102) with its activation reply (cmd 103,
 * result 0, echoing the request id), after which it reports itself activated. Replies go back to
 * the sender. All numbers travel little-endian. Start: {@code new LanDeviceStandIn(name, mac)};
 * {@link #port()} is the port to set as searchdevice.port.
 */
public final class LanDeviceStandIn implements AutoCloseable {
    private static final int HEAD = 0x4448454D; // "MHED" read little-endian
    private final DatagramSocket socket;
    private final String name;
    private final byte[] mac;
    private volatile boolean activated;
    private volatile String activationPassword;

    public LanDeviceStandIn(String name, byte[] mac) throws SocketException {
        this.name = name;
        this.mac = mac.clone();
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "lan-device-" + name);
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public boolean isActivated() {
        return activated;
    }

    /** The password of the last activation, as the request carried it (Base64 text). */
    public String activationPassword() {
        return activationPassword;
    }

    private void serve() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket in = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(in);
                ByteBuffer req = ByteBuffer.wrap(in.getData(), 0, in.getLength()).order(ByteOrder.LITTLE_ENDIAN);
                int cmd = req.getInt(8);
                byte[] reply = null;
                if (cmd == 1) {
                    reply = searchReply();
                } else if (cmd == 102 && Arrays.equals(Arrays.copyOfRange(in.getData(), 12, 18), mac)) {
                    byte[] pwd = Arrays.copyOfRange(in.getData(), 20, 276);
                    activationPassword = new String(pwd, StandardCharsets.US_ASCII).trim();
                    activated = true;
                    reply = activeReply(Arrays.copyOfRange(in.getData(), 292, 308));
                }
                if (reply != null) {
                    socket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private byte[] searchReply() {
        ByteBuffer b = ByteBuffer.allocate(564).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0, HEAD).putInt(4, 65547).putInt(8, 2);
        put(b, 12, name, 20);
        b.position(32);
        b.put(mac);
        b.putShort(38, (short) 9008);                                    // net port
        b.put(40, (byte) 127).put(43, (byte) 1);                         // 127.0.0.1
        b.put(44, (byte) 255).put(45, (byte) 0).put(46, (byte) 0).put(47, (byte) 0); // 255.0.0.0
        b.putShort(60, (short) 80);                                      // http port
        b.putInt(64, 2);                                                 // camera
        b.put(97, (byte) (activated ? 1 : 0));
        put(b, 196, "IPC", 16);
        b.putShort(228, (short) 1);                                      // one channel
        b.put(240, (byte) 1);                                            // multicast activation
        b.put(241, (byte) 8).put(242, (byte) 16);
        put(b, 244, name, 64);
        return b.array();
    }

    private byte[] activeReply(byte[] reqId) {
        ByteBuffer b = ByteBuffer.allocate(84).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0, HEAD).putInt(4, 65547).putInt(8, 103);
        b.position(12);
        b.put(mac);
        b.putShort(18, (short) 0).putInt(20, 0);
        b.position(24);
        b.put(reqId);
        return b.array();
    }

    private static void put(ByteBuffer b, int at, String text, int max) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        b.position(at);
        b.put(bytes, 0, Math.min(bytes.length, max));
    }

    @Override
    public void close() {
        socket.close();
    }
}
