/*
 * Holds the three 4-byte integers that open a multicast packet. deserialize reads them straight
 * from a buffer, while MultiActiveDeviceReply fills its own instance through the setters.
 */
package com.zalvolio.searchdevice.internal;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MultiCastHead {
    private int head;
    private int ver;
    private int cmd;

    /**
     * Reads head, ver and cmd from offsets size, size+4 and size+8 of buf, 12 bytes in all, and
     * leaves anything after them unread.
     */
    public static MultiCastHead deserialize(byte[] buf, int size) throws IOException {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buf);
        DataInputStream stream = new DataInputStream(byteArrayInputStream);
        ByteOrderUtil myUtil = new ByteOrderUtil();
        MultiCastHead head = new MultiCastHead();

        // skips the first size bytes of the stream, reading them back into buf
        stream.read(buf, 0, size);

        // Only the first four bytes of this scratch array are refilled before each conversion.
        byte[] newBuf = new byte[8];
        stream.read(newBuf, 0, 4);
        head.head = myUtil.bytes2int(newBuf);

        stream.read(newBuf, 0, 4);

        head.ver = myUtil.bytes2int(newBuf);

        stream.read(newBuf, 0, 4);
        head.cmd = myUtil.bytes2int(newBuf);


        byteArrayInputStream.close();
        stream.close();
        return head;
    }

    public int getCmd() {
        return cmd;
    }

    public int getHead() {
        return head;
    }

    public int getVer() {
        return ver;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }
}
