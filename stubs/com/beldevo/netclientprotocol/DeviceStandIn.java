package com.beldevo.netclientprotocol;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import nativestub.NativeShim;

/**
 * What the devices of the device stand-in (see NetClientProtocolNative) and the NAT server do by
 * themselves, for the start command and the tests to set off: a doorbell rings, a device sends an
 * event to the connections that subscribed, the NAT server sends data. Each answer comes on the library's thread, as the library's own would.
 */
public final class DeviceStandIn {
    private DeviceStandIn() {}

    /** The phone's LAN addresses as the app last gave them to the library (setLanIps). */
    public static String lanIps() {
        return NetClientProtocolNative.lanIps;
    }

    /**
     * The device with this serial number or name sends the videotalk notification with this
     * action ("ring" for a call) on each of its open connections; gives how many it reached.
     */
    public static int ringDoorbell(String device, String action) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><config version=\"1.0\" xmlns=\"http://www.ipc.com/ver10\">"
            + "<videotalk><action>" + action + "</action></videotalk></config>";
        byte[] data = xml.getBytes(StandardCharsets.UTF_8);
        int reached = 0;
        for (Map.Entry<Integer, StandInDevice> connection : NetClientProtocolNative.connections().entrySet()) {
            StandInDevice each = connection.getValue();
            if (each.sn.equals(device) || each.name.equals(device)) {
                int connId = connection.getKey();
                NetClientProtocolNative.later(() -> NativeShim.callback(NetClientProtocolNative.client, "OnNetClientNotifyData", connId, data, data.length));
                reached++;
            }
        }
        return reached;
    }

    /**
     * The device with this serial number or name sends an event of this subscription type (its JSON
     * text) on each of its connections that subscribed; gives how many it reached.
     */
    public static int sendSubscribeData(String device, int type, String json) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        int reached = 0;
        for (Map.Entry<Integer, StandInDevice> connection : NetClientProtocolNative.connections().entrySet()) {
            StandInDevice each = connection.getValue();
            int connId = connection.getKey();
            if ((each.sn.equals(device) || each.name.equals(device)) && NetClientProtocolNative.subscribed.contains(connId)) {
                NetClientProtocolNative.later(() -> NativeShim.callback(NetClientProtocolNative.client, "OnNetClientSubscribeData", connId, type, connId, 0, data, data.length));
                reached++;
            }
        }
        return reached;
    }

    /** The last PTZ command (channel, command, speed) that the device with this serial number carried out, or null. */
    public static int[] lastPtzCommand(String sn) {
        for (StandInDevice device : NetClientProtocolNative.devices()) {
            if (device.sn.equals(sn)) {
                return device.lastPtz();
            }
        }
        return null;
    }

    /** The bytes of speech that the devices' speakers took from the app's talks so far. */
    public static long talkReceived() {
        return NetClientProtocolNative.talkReceived.get();
    }

    /** The NAT server sends this text (a push message, a call, a bind reply) to the app. */
    public static void sendNatData(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        NetClientProtocolNative.later(() -> NativeShim.callback(NetClientProtocolNative.client, "OnRecvNatServerTransData", data, data.length));
    }
}
