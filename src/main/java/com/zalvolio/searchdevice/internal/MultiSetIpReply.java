/*
 * Parses a device's reply to a network-parameter request into a MultiCastHead plus IP address,
 * port, result code, 16-byte request ID and 120 reserved bytes. deserialize reads these in wire
 * order, which differs from field order: the request ID comes after the result. That gives 12 + 4
 * + 2 + 2 + 16 + 120 = 156 bytes in all.
 */
package com.zalvolio.searchdevice.internal;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 
 * 设置网络参数消息返回值
 * 
 * 组播局域网提供 设备返回设置网络参数结果信息时用
 *
 */
public class MultiSetIpReply {
	/**
	 * Created up front so deserialize can fill its head, ver and cmd in place.
	 */
	private MultiCastHead mulHead = new MultiCastHead();

	private byte byReqId[] = new byte[16];

	private int dwIpAddress;
	
	private short usPort;

	private short usResult;
	// 保留120字节
	private byte[] usResved = new byte[120];

	public static MultiSetIpReply deserialize(byte[] data, int dataLength)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		ByteOrderUtil myUtil = new ByteOrderUtil();

		byte[] byLen = new byte[8];

		MultiSetIpReply multiSetIpReply = new MultiSetIpReply();

		dis.read(data, 0, dataLength);

		dis.read(byLen, 0, 4);
		multiSetIpReply.mulHead.setHead(myUtil.bytes2int(byLen));
		dis.read(byLen, 0, 4);
		multiSetIpReply.mulHead.setVer(myUtil.bytes2int(byLen));
		dis.read(byLen, 0, 4);
		multiSetIpReply.mulHead.setCmd(myUtil.bytes2int(byLen));
		
		dis.read(byLen, 0, 4);
		multiSetIpReply.dwIpAddress = myUtil.bytes2int(byLen);
		
		// Port and result are 2-byte fields, so only two bytes are read into byLen for each.
		dis.read(byLen, 0, 2);
		multiSetIpReply.usPort = myUtil.bytes2short(byLen);
		
		dis.read(byLen, 0, 2);
		multiSetIpReply.usResult = myUtil.bytes2short(byLen);

		// The request ID and the reserved bytes land directly in the arrays this new instance
		// already holds.
		byte[] btmp = multiSetIpReply.byReqId;
		dis.read(btmp, 0, btmp.length);

		btmp = multiSetIpReply.usResved;
		dis.read(btmp, 0, btmp.length);

		bais.close();
		dis.close();

		return multiSetIpReply;
	}

	public byte[] getByReqId() {
		return byReqId;
	}

	public int getDwIpAddress() {
		return dwIpAddress;
	}

	public MultiCastHead getMulHead() {
		return mulHead;
	}

	public short getUsPort() {
		return usPort;
	}

	public short getUsResult() {
		return usResult;
	}

	public byte[] getUsResved() {
		return usResved;
	}

	public void setByReqId(byte[] byReqId) {
		this.byReqId = byReqId;
	}

	public void setDwIpAddress(int dwIpAddress) {
		this.dwIpAddress = dwIpAddress;
	}

	public void setMulHead(MultiCastHead mulHead) {
		this.mulHead = mulHead;
	}

	public void setUsPort(short usPort) {
		this.usPort = usPort;
	}

	public void setUsResult(short usResult) {
		this.usResult = usResult;
	}

	public void setUsResved(byte[] usResved) {
		this.usResved = usResved;
	}

}
