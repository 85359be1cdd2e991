/*
 * Reads and writes the 24-byte frame header: four single-byte fields, the 4-byte real frame
 * length, then device and CMS timestamps of 8 bytes each. deserialize skips a caller-given prefix
 * and hands each 8-byte timestamp slice to FileTime.deserialize. serialize writes the fields in
 * the same order and embeds FileTime.serialize output, so a change to the FileTime layout also
 * changes this header.
 */
package com.sdk.common.datadefine.mediautils.bean

import app.media.ByteUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream

/**
 * 帧头数据内容 24byte
 */
class FrameHeadInfo {
    var byFrameType  = 0.toByte()       //0表示视频帧 1表示音频帧
    var byExtInfoLen = 0.toByte()        //扩展部分长度
    var byIPFrameType= 0.toByte()            //如果为I帧，还可以细分：IDR帧、Intra16x16独立编码图像、Intra4x4独立编码图像帧等
    var res          = 0.toByte() //预留
    var dwRealFrameLen  = 0          //真实帧长度（除去结构体、扩展信息的数据帧长度）
    var ftDevTime = FileTime()   //设备时间戳
    var ftECMSTime = FileTime()  //CMS时间戳

    companion object {
        fun getStructSize(): Int {
            // 4 × 1 + 4 + 2 × FileTime.GetStructSize() = 24.
            return 24
        }

        @Throws(Exception::class)
        fun deserialize(data: ByteArray?, iReadBefore: Int): FrameHeadInfo {
            val byteArrayInputStream = ByteArrayInputStream(data)
            val dataInputStream = DataInputStream(byteArrayInputStream)

            val frameHeadInfo = FrameHeadInfo()
            ByteUtils()
            // Sized for a FileTime so it can also hold the 4-byte length; only its first four
            // bytes are filled before readInt.
            var bytes = ByteArray(FileTime.GetStructSize())
            // Skips iReadBefore bytes so the header is read from that offset.
            dataInputStream.read(data, 0, iReadBefore)
            frameHeadInfo.byFrameType = dataInputStream.readByte()
            frameHeadInfo.byExtInfoLen = dataInputStream.readByte()
            frameHeadInfo.byIPFrameType = dataInputStream.readByte()
            frameHeadInfo.res = dataInputStream.readByte()
            dataInputStream.read(bytes, 0, 4)
            frameHeadInfo.dwRealFrameLen = ByteUtils.readInt(bytes)
            dataInputStream.read(bytes, 0, FileTime.GetStructSize())
            // The slice starts at offset 0, so FileTime.deserialize skips nothing.
            frameHeadInfo.ftDevTime = FileTime.deserialize(bytes, 0)
            dataInputStream.read(bytes, 0, FileTime.GetStructSize())
            frameHeadInfo.ftECMSTime = FileTime.deserialize(bytes, 0)

            dataInputStream.close()
            byteArrayInputStream.close()

            return frameHeadInfo
        }
    }

    @Throws(Exception::class)
    fun serialize(): ByteArray {

        val byteArrayOutputStream = ByteArrayOutputStream()
        val dataOutputStream = DataOutputStream(byteArrayOutputStream)
        ByteUtils()

        dataOutputStream.writeByte(byFrameType.toInt())
        dataOutputStream.writeByte(byExtInfoLen.toInt())
        dataOutputStream.writeByte(byIPFrameType.toInt())
        dataOutputStream.writeByte(res.toInt())
        // Passed through reverseInt like FileTime's words, so the length and the timestamps share
        // one byte order.
        val realFrameLen = ByteUtils.reverseInt(dwRealFrameLen)
        dataOutputStream.writeInt(realFrameLen)
        /**只序列化fileTime的高位和低位*/
        dataOutputStream.write(ftDevTime.serialize(), 0, FileTime.GetStructSize())
        /**只序列化fileTime的高位和低位*/
        dataOutputStream.write(ftECMSTime.serialize(), 0, FileTime.GetStructSize())

        val buffer = byteArrayOutputStream.toByteArray()

        dataOutputStream.close()
        byteArrayOutputStream.close()

        return buffer
    }
}
