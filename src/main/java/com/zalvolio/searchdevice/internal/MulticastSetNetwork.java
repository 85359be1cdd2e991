/*
 * Packs a set-network-parameters request into one buffer: the 12-byte header, request ID, MAC
 * address, IP address, netmask, route, password, two DNS servers and IP mode, with reserved gaps
 * between them. serialize writes the fields in wire order, which differs from their declaration
 * order, so reordering the writes changes the byte layout. Header ints go through
 * ByteOrderUtil.ntohl first. The address ints and DNS servers are written directly by writeInt,
 * high byte first.
 */
package com.zalvolio.searchdevice.internal;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *	设置网络参数 
 *
 */
public class MulticastSetNetwork {
	// 140个字节
	private static final int DEFAULT_STRUCT_SIZE = 140;

	// 前12个字节是包头
	private int head;

	private int ver;

	private int cmd;

	/**
	 * Sixteen bytes written right after the header; a longer or shorter array shifts all later
	 * fields and changes the 140-byte total.
	 */
	private byte[] ucReqId = new byte[16];

	private byte[] byReverse = new byte[4];

	private byte[] ucMacAddr = new byte[6];

	/**
	 * Declared here but written as the second-to-last byte of the packet, after byReverse4.
	 */
	private byte ucIPMode;

	private byte byReverse5;

	private byte[] byReverse2 = new byte[2];

	private int dwIPAddr;

	private int dwNetmask;

	private int dwRoute;

	private byte[] byReverse3 = new byte[32];

	/**
	 * All 28 bytes are written as given, with no terminator or padding added.
	 */
	private byte[] szPasswd = new byte[28];

	private byte[] byReverse4 = new byte[18];

	private int dwDNSServer1;

	private int dwDNSServer2;

	public MulticastSetNetwork() {

	}

	public static int getStructSize() {
		return DEFAULT_STRUCT_SIZE;
	}

	public byte[] getByReverse() {
		return byReverse;
	}

	public byte[] getByReverse2() {
		return byReverse2;
	}

	public byte[] getByReverse3() {
		return byReverse3;
	}

	public byte[] getByReverse4() {
		return byReverse4;
	}

	public byte getByReverse5() {
		return byReverse5;
	}

	public int getCmd() {
		return cmd;
	}

	public int getDwDNSServer1() {
		return dwDNSServer1;
	}

	public int getDwDNSServer2() {
		return dwDNSServer2;
	}

	public int getDwIPAddr() {
		return dwIPAddr;
	}

	public int getDwNetmask() {
		return dwNetmask;
	}

	public int getDwRoute() {
		return dwRoute;
	}

	public int getHead() {
		return head;
	}

	public byte[] getSzPasswd() {
		return szPasswd;
	}

	public byte getUcIPMode() {
		return ucIPMode;
	}

	public byte[] getUcMacAddr() {
		return ucMacAddr;
	}

	public byte[] getUcReqId() {
		return ucReqId;
	}

	public int getVer() {
		return ver;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		ByteOrderUtil myUtil = new ByteOrderUtil();

		dos.writeInt(myUtil.ntohl(head));
		dos.writeInt(myUtil.ntohl(ver));
		dos.writeInt(myUtil.ntohl(cmd));
		// Sizes in write order: 12 + 16 + 4 + 6 + 2 + 4 + 4 + 4 + 32 + 28 + 4 + 4 + 18 + 1 + 1 =
		// 140.
		dos.write(ucReqId, 0, ucReqId.length);
		dos.write(byReverse, 0, byReverse.length);
		dos.write(ucMacAddr, 0, ucMacAddr.length);
		dos.write(byReverse2, 0, byReverse2.length);
		// These ints skip ntohl, so the int's own high byte goes first: a value held as 0xC0A8010A
		// is written as C0 A8 01 0A.
		dos.writeInt(dwIPAddr);
		dos.writeInt(dwNetmask);
		dos.writeInt(dwRoute);
		dos.write(byReverse3, 0, byReverse3.length);
		dos.write(szPasswd, 0, szPasswd.length);
		// The DNS servers sit between the password and byReverse4, not right after dwRoute as
		// declared.
		dos.writeInt(dwDNSServer1);
		dos.writeInt(dwDNSServer2);
		dos.write(byReverse4, 0, byReverse4.length);
		dos.writeByte(ucIPMode);
		dos.writeByte(byReverse5);

		// Closing the ByteArrayOutputStream has no effect, so toByteArray still returns every byte
		// written.
		baos.close();
		dos.close();

		return baos.toByteArray();
	}

	public void setByReverse(byte[] byReverse) {
		this.byReverse = byReverse;
	}

	public void setByReverse2(byte[] byReverse2) {
		this.byReverse2 = byReverse2;
	}

	public void setByReverse3(byte[] byReverse3) {
		this.byReverse3 = byReverse3;
	}

	public void setByReverse4(byte[] byReverse4) {
		this.byReverse4 = byReverse4;
	}

	public void setByReverse5(byte byReverse5) {
		this.byReverse5 = byReverse5;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setDwDNSServer1(int dwDNSServer1) {
		this.dwDNSServer1 = dwDNSServer1;
	}

	public void setDwDNSServer2(int dwDNSServer2) {
		this.dwDNSServer2 = dwDNSServer2;
	}

	public void setDwIPAddr(int dwIPAddr) {
		this.dwIPAddr = dwIPAddr;
	}

	public void setDwNetmask(int dwNetmask) {
		this.dwNetmask = dwNetmask;
	}

	public void setDwRoute(int dwRoute) {
		this.dwRoute = dwRoute;
	}

	public void setHead(int head) {
		this.head = head;
	}

	public void setSzPasswd(byte[] szPasswd) {
		this.szPasswd = szPasswd;
	}

	public void setUcIPMode(byte ucIPMode) {
		this.ucIPMode = ucIPMode;
	}

	public void setUcMacAddr(byte[] ucMacAddr) {
		this.ucMacAddr = ucMacAddr;
	}

	public void setUcReqId(byte[] ucReqId) {
		this.ucReqId = ucReqId;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

}
