/*
 * Builds and parses a fixed-layout multicast search request. serialize writes four 4-byte header
 * ints, then the 6-byte unique ID and the 118-byte reserved block, and deserialize reads the same
 * fields back in that order. Both directions use ByteOrderUtil for the ints: ntohl on the way out
 * and bytes2int on the way in. The byte arrays are held by reference, so the getters, the setters
 * and deserialize all work on the very arrays stored in the fields.
 */
package com.zalvolio.searchdevice.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 
 * 组播搜索请求协议
 *
 */
 class MultiCastSearchRequestInfo {
	private static final int DEFAULT_STRUCT_SIZE = 140; // 16+6+118=140个字节

	private int head;
	private int ver;

	private int cmd;

	private int dwCustomerID;

	/**
	 * Its length, together with szReverse, sets the serialized size, so getStructSize matches
	 * serialize only while these arrays keep 6 and 118 bytes.
	 */
	private byte[] bySearchUniqueID = new byte[6];

	private byte[] szReverse = new byte[118];

	public MultiCastSearchRequestInfo() {

	}

	/**
	 * 
	 * 反序列化
	 */
	public static MultiCastSearchRequestInfo deserialize(byte[] data, int dataLength)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		ByteOrderUtil myUtil = new ByteOrderUtil();
		MultiCastSearchRequestInfo info = new MultiCastSearchRequestInfo();

		int nLength;

		// Each header read refills just the first four bytes of this 28-byte buffer before
		// bytes2int is given it.
		byte[] byLen = new byte[28];

		dis.read(data, 0, dataLength);

		dis.read(byLen, 0, 4);
		info.setHead(myUtil.bytes2int(byLen));
		dis.read(byLen, 0, 4);
		info.setVer(myUtil.bytes2int(byLen));
		dis.read(byLen, 0, 4);
		info.setCmd(myUtil.bytes2int(byLen));
		dis.read(byLen, 0, 4);
		info.setDwCustomerID(myUtil.bytes2int(byLen));

		// The ID bytes are read straight into the array the new instance already holds, so the set
		// call stores the same reference back.
		byte[] btmp = info.getBySearchUniqueID();
		nLength = btmp.length;
		dis.read(btmp, 0, nLength);
		info.setBySearchUniqueID(btmp);

		btmp = info.getSzReverse();
		nLength = btmp.length;
		dis.read(btmp, 0, nLength);
		info.setSzReverse(btmp);

		bais.close();
		dis.close();

		return info;
	}

	/**
	 * 
	 * @return 序列化后的字节数
	 */
	public static int getStructSize() {
		return DEFAULT_STRUCT_SIZE;
	}

	/**
	 * 把int->4 bytes （ little endian）
	 */
	public static byte[] intToBytes2(int value) {
		// Example: 0x01020304 gives {0x04, 0x03, 0x02, 0x01}, lowest byte first.
		byte[] src = new byte[4];
		src[3] = (byte) ((value >> 24) & 0xff);
		src[2] = (byte) ((value >> 16) & 0xff);
		src[1] = (byte) ((value >> 8) & 0xff);
		src[0] = (byte) ((value) & 0xff);
		return src;
	}

	public byte[] getBySearchUniqueID() {
		return bySearchUniqueID;
	}

	public int getCmd() {
		return cmd;
	}

	public int getDwCustomerID() {
		return dwCustomerID;
	}

	public int getHead() {
		return head;
	}

	public byte[] getSzReverse() {
		return szReverse;
	}

	public int getVer() {
		return ver;
	}

	/**
	 * 序列化 序列化前，把成员变量全部修改一次为网络序
	 */
	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		ByteOrderUtil myUtil = new ByteOrderUtil();

		// Each header int passes through myUtil.ntohl only for the written value, which
		// DataOutputStream writes high byte first.
		dos.writeInt(myUtil.ntohl(head));
		dos.writeInt(myUtil.ntohl(ver));
		dos.writeInt(myUtil.ntohl(cmd));
		dos.writeInt(myUtil.ntohl(dwCustomerID));
		dos.write(bySearchUniqueID, 0, bySearchUniqueID.length);
		dos.write(szReverse, 0, szReverse.length);

		// Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns every
		// byte written.
		baos.close();
		dos.close();

		return baos.toByteArray();
	}

	public void setBySearchUniqueID(byte[] bySearchUniqueID) {
		this.bySearchUniqueID = bySearchUniqueID;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setDwCustomerID(int dwCustomerID) {
		this.dwCustomerID = dwCustomerID;
	}

	public void setHead(int head) {
		this.head = head;
	}

	public void setSzReverse(byte[] szReverse) {
		this.szReverse = szReverse;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

}
