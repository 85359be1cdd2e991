/*
 * Decodes a device's activation reply from a byte buffer. The fields are a multicast header, a MAC
 * address, a 2-byte result, a 4-byte reboot value, a 16-byte request id and 44 reserved bytes, and
 * getters expose the result, reboot value and request id.
 */
package com.zalvolio.searchdevice.internal;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MultiActiveDeviceReply {
    private final MultiCastHead mulHead;
    private final byte[] ucMacAddr;
    private short usResult;
    private int dwReboot;
    private final byte[] reqId;
    private final byte[] ucReserved;

    /**
     * The arrays are sized to the lengths that deserialize requests for each field.
     */
    public MultiActiveDeviceReply() {
        this.mulHead = new MultiCastHead();
        this.ucMacAddr = new byte[6];
        this.reqId = new byte[16];
        this.ucReserved = new byte[44];
    }

    /**
     * Fields are read in wire order starting at offset size: header 0–11, MAC 12–17, result 18–19,
     * reboot 20–23, request id 24–39 and reserved 40–83. The body therefore spans 84 bytes after
     * the prefix.
     */
    public static MultiActiveDeviceReply deserialize(byte[] buf, int size) throws IOException {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buf);
        DataInputStream stream = new DataInputStream(byteArrayInputStream);
        ByteOrderUtil myUtil = new ByteOrderUtil();
        MultiActiveDeviceReply reply = new MultiActiveDeviceReply();

        // skips the first size bytes of the stream, reading them back into buf
        stream.read(buf, 0, size);

        // One 8-byte scratch array is reused for every numeric field, and each read overwrites
        // only its first two or four bytes before conversion.
        byte[] mulHeadHead = new byte[8];
        stream.read(mulHeadHead, 0, 4);
        reply.mulHead.setHead(myUtil.bytes2int(mulHeadHead));

        stream.read(mulHeadHead, 0, 4);
        reply.mulHead.setVer(myUtil.bytes2int(mulHeadHead));

        stream.read(mulHeadHead, 0, 4);
        reply.mulHead.setCmd(myUtil.bytes2int(mulHeadHead));

        stream.read(reply.ucMacAddr, 0, reply.ucMacAddr.length);

        stream.read(mulHeadHead, 0, 2);
        reply.setUsResult(myUtil.bytes2short(mulHeadHead));

        stream.read(mulHeadHead, 0, 4);
        reply.setDwReboot(myUtil.bytes2int(mulHeadHead));

        stream.read(reply.reqId, 0, reply.reqId.length);

        stream.read(reply.ucReserved, 0, reply.ucReserved.length);


        byteArrayInputStream.close();
        stream.close();
        return reply;
    }

    public int getDwReboot() {
        return dwReboot;
    }

    /**
     * Returns the internal array itself, so any change the caller makes alters this reply.
     */
    public byte[] getReqId() {
        return reqId;
    }


    public short getUsResult() {
        return usResult;
    }

    public void setDwReboot(int dwReboot) {
        this.dwReboot = dwReboot;
    }

    public void setUsResult(short usResult) {
        this.usResult = usResult;
    }
}
