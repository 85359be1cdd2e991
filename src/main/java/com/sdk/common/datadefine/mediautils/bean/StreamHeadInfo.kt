/*
 * Converts a fixed-layout stream header to and from bytes. serialize writes the fields in
 * declaration order and hands nodeID and ftRecTime to their own serialize methods. deserialize
 * reads them back in the same order, starting from an offset into a byte array, so both directions
 * must keep the same field order and widths.
 */
package com.sdk.common.datadefine.mediautils.bean

import app.media.ByteUtils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream

class StreamHeadInfo {

    var swFlag  :Int = 0

    var swProductID  : Short = 0

    var byStreamType : Byte = 0

    var byIsKeyFrame  : Byte = 0

    var nodeID: GUID? = null

    var dwBufferLen  : Int = 0

    var ftRecTime : FileTime = FileTime()

    var dwSendFrameIndex: Int = 0

    var dwTaskID: Int = 0

    /**
     * nodeID must be set before this call, because the !! throws NullPointerException on null;
     * ftRecTime starts as a fresh FileTime, so it needs no check. Only the first two bytes of the
     * shortToBytes result are written.
     */
    @Throws(Exception::class)
    fun serialize(): ByteArray? {
        //以内存流构造一个字节数组
        var outStream = ByteArrayOutputStream();
        //以该内存流创建一个数据输出流
        var dataOutputStream = DataOutputStream(outStream);

        ByteUtils()
        // Each int field is written as its reversed value, and the fields keep their values.
        dataOutputStream.writeInt(ByteUtils.reverseInt(swFlag));
        val swProductIDBytes = ByteUtils.shortToBytes(swProductID)
        dataOutputStream.write(swProductIDBytes, 0, 2);

        dataOutputStream.writeByte(byStreamType.toInt());
        dataOutputStream.writeByte(byIsKeyFrame.toInt());

        val nodeIDbytes = nodeID!!.serialize()
        dataOutputStream.write(nodeIDbytes, 0, GUID.GetStructSize());

        dataOutputStream.writeInt(ByteUtils.reverseInt(dwBufferLen));

        val ftRecTimeBytes = ftRecTime.serialize()
        dataOutputStream.write(ftRecTimeBytes, 0, FileTime.GetStructSize());

        dataOutputStream.writeInt(ByteUtils.reverseInt(dwSendFrameIndex));

        dataOutputStream.writeInt(ByteUtils.reverseInt(dwTaskID));


        //从内存流中获得字节数组
        val byteArray = outStream.toByteArray();
        //关闭各个IO流
        dataOutputStream.close();
        outStream.close();

        return byteArray;
    }

    companion object {
        fun GetStructSize(): Int {

            // Sums to 44 bytes: flag, product id, two single bytes, a 16-byte node id, buffer
            // length, an 8-byte time and two trailing ints.
            return 4 + 2 + 1 + 1 + 16 + 4 + 8 + 2 * 4
        }

        /**
         * Advances past iReadBefore bytes, then reads the fields in serialize's order; readByte
         * throws EOFException if the stream ends before a single-byte field.
         */
        @Throws(Exception::class)
        fun deserialize( data: ByteArray?,  iReadBefore: Int): StreamHeadInfo {

            val inputStream: ByteArrayInputStream = ByteArrayInputStream(data)
            val dataInput = DataInputStream(inputStream)

            var streamHeadInfo = StreamHeadInfo()

            ByteUtils()
            // One scratch buffer sized to a GUID is reused for every multi-byte field, so each
            // read length, including FileTime.GetStructSize(), has to fit inside it.
            val buffer = ByteArray(GUID.GetStructSize())

            //跳过前面已读取的字节
            dataInput.read(data, 0, iReadBefore)

            dataInput.read(buffer, 0, 4)
            streamHeadInfo.swFlag = ByteUtils.readInt(buffer)

            dataInput.read(buffer, 0, 2)
            streamHeadInfo.swProductID = ByteUtils.readShort(buffer)

            streamHeadInfo.byStreamType = dataInput.readByte()

            streamHeadInfo.byIsKeyFrame = dataInput.readByte()


            dataInput.read(buffer, 0, GUID.GetStructSize())
            streamHeadInfo.nodeID = GUID.deserialize(buffer, 0)

            dataInput.read(buffer, 0, 4)
            streamHeadInfo.dwBufferLen = ByteUtils.readInt(buffer)

            dataInput.read(buffer, 0, FileTime.GetStructSize())
            streamHeadInfo.ftRecTime = FileTime.deserialize( buffer,  0)

            dataInput.read(buffer, 0, 4)
            streamHeadInfo.dwSendFrameIndex = ByteUtils.readInt(buffer)

            dataInput.read(buffer, 0, 4)
            streamHeadInfo.dwTaskID = ByteUtils.readInt(buffer)

            dataInput.close();
            inputStream.close();

            return streamHeadInfo
        }
    }

}
