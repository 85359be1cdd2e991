/*
 * Packs a device activation request into one buffer: a 12-byte header, MAC address, 256-byte
 * password, region ID, seven single-byte settings, UTC time, request ID and reserved padding. The
 * class only serializes; the caller fills the fields through the setters beforehand. Ints go
 * through ByteOrderUtil.ntohl before DataOutputStream writes them high byte first. The short
 * region ID is instead written low byte first through toLittleEndianBytes.
 */
package com.zalvolio.searchdevice.internal;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 设备激活
 *
 */
public class MulticastActivateDeviceInfo {
	/**
	 * Matches the serialize output with default array lengths: 12 + 6 + 2 + 256 + 2 + 7 + 3 + 4 +
	 * 16 + 108 = 416.
	 */
	private static final int DEFAULT_STRUCT_SIZE = 416;

	private int head; // 消息头

	private int ver;

	private int cmd;

	private byte[] ucReserved1 = new byte[2];

	private byte[] ucMacAddr = new byte[6];

	/**
	 * Written as is, all 256 bytes; setting a shorter or longer array changes the serialized size
	 * and shifts every later field.
	 */
	private byte[] szUserPWD = new byte[256];

	private byte[] ucReserved2 = new byte[3];

	private byte[] ucReqID = new byte[16];

	private byte[] ucReserved3 = new byte[108];

	private short usRegionID;

	private byte ucSyncOnvifPWD;

	private byte ucCalendarType;

	private byte videoFormat;

	private byte timeZone;

	private byte dateFormat;

	private byte timeFormatMode;

	private byte enableEventType;

	private int dwUTCTime;

	public MulticastActivateDeviceInfo() {

	}

	static public int getStructSize() {
		return DEFAULT_STRUCT_SIZE;
	}

	/**
	 * 把short->2 bytes （ little endian）
	 */
	public static byte[] toLittleEndianBytes(short x) {
		// Example: 0x1234 gives {0x34, 0x12}, since each cast keeps the low 8 bits of its shift.
		byte[] b = new byte[2];
		b[0] = (byte) x;
		b[1] = (byte) (x >> 8);
		return b;
	}

	public int getCmd() {
		return cmd;
	}

	public byte getDateFormat() {
		return dateFormat;
	}

	public int getDwUTCTime() {
		return dwUTCTime;
	}

	public byte getEnableEventType() {
		return enableEventType;
	}

	public int getHead() {
		return head;
	}

	public byte[] getSzUserPWD() {
		return szUserPWD;
	}

	public byte getTimeFormatMode() {
		return timeFormatMode;
	}

	public byte getTimeZone() {
		return timeZone;
	}

	public byte getUcCalendarType() {
		return ucCalendarType;
	}

	public byte[] getUcMacAddr() {
		return ucMacAddr;
	}

	public byte[] getUcReqID() {
		return ucReqID;
	}

	public byte[] getUcReserved1() {
		return ucReserved1;
	}

	public byte[] getUcReserved2() {
		return ucReserved2;
	}

	public byte[] getUcReserved3() {
		return ucReserved3;
	}

	public byte getUcSyncOnvifPWD() {
		return ucSyncOnvifPWD;
	}

	public short getUsRegionID() {
		return usRegionID;
	}

	public int getVer() {
		return ver;
	}

	public byte getVideoFormat() {
		return videoFormat;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		ByteOrderUtil myUtil = new ByteOrderUtil();

		dos.writeInt(myUtil.ntohl(head));
		dos.writeInt(myUtil.ntohl(ver));
		dos.writeInt(myUtil.ntohl(cmd));

		// Wire order differs from field order here: the MAC address comes before ucReserved1, and
		// the request ID and third reserved block come last, after the time.
		dos.write(ucMacAddr, 0, ucMacAddr.length);

		dos.write(ucReserved1, 0, ucReserved1.length);

		dos.write(szUserPWD, 0, szUserPWD.length);

		// Unlike the ints, the region ID skips ntohl and is laid out low byte first, taking
		// exactly two bytes.
		dos.write(toLittleEndianBytes(usRegionID), 0, 2);
		// The seven single-byte settings follow in this fixed order, one byte each.
		dos.writeByte(ucSyncOnvifPWD);
		dos.writeByte(ucCalendarType);
		dos.writeByte(videoFormat);
		dos.writeByte(timeZone);
		dos.writeByte(dateFormat);
		dos.writeByte(timeFormatMode);
		dos.writeByte(enableEventType);

		// These three reserved bytes close the 2 + 7 + 3 = 12 bytes between the password and the
		// time field.
		dos.write(ucReserved2, 0, ucReserved2.length);

		// As with the header, the time is converted only for the written value.
		dos.writeInt(myUtil.ntohl(dwUTCTime));
		dos.write(ucReqID, 0, ucReqID.length);
		dos.write(ucReserved3, 0, ucReserved3.length);

		baos.close();
		// Closing the ByteArrayOutputStream does nothing, so toByteArray still returns every byte
		// written.
		dos.close();

		return baos.toByteArray();
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setDateFormat(byte dateFormat) {
		this.dateFormat = dateFormat;
	}

	public void setDwUTCTime(int dwUTCTime) {
		this.dwUTCTime = dwUTCTime;
	}

	public void setEnableEventType(byte enableEventType) {
		this.enableEventType = enableEventType;
	}

	public void setHead(int head) {
		this.head = head;
	}

	public void setSzUserPWD(byte[] szUserPWD) {
		this.szUserPWD = szUserPWD;
	}

	public void setTimeFormatMode(byte timeFormatMode) {
		this.timeFormatMode = timeFormatMode;
	}

	public void setTimeZone(byte timeZone) {
		this.timeZone = timeZone;
	}

	public void setUcCalendarType(byte ucCalendarType) {
		this.ucCalendarType = ucCalendarType;
	}

	public void setUcMacAddr(byte[] ucMacAddr) {
		this.ucMacAddr = ucMacAddr;
	}

	public void setUcReqID(byte[] ucReqID) {
		this.ucReqID = ucReqID;
	}

	public void setUcReserved1(byte[] ucReserved1) {
		this.ucReserved1 = ucReserved1;
	}

	public void setUcReserved2(byte[] ucReserved2) {
		this.ucReserved2 = ucReserved2;
	}

	public void setUcReserved3(byte[] ucReserved3) {
		this.ucReserved3 = ucReserved3;
	}

	public void setUcSyncOnvifPWD(byte ucSyncOnvifPWD) {
		this.ucSyncOnvifPWD = ucSyncOnvifPWD;
	}

	public void setUsRegionID(short usRegionID) {
		this.usRegionID = usRegionID;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public void setVideoFormat(byte videoFormat) {
		this.videoFormat = videoFormat;
	}

}
