/*
 * Parses a video extension record from bytes. It has a 12-byte base of version, format, a reserved
 * short, encode type, width and height. Only when totalLen exceeds 12 does a 4-byte CRC and a
 * 1-byte encryption version follow. There is no serializer, and byReserver1 and dwReserver2 are
 * never filled, so they keep their zero defaults.
 */
package com.sdk.common.datadefine.mediautils.bean

import app.media.ByteUtils
import java.io.ByteArrayInputStream
import java.io.DataInputStream

class FrameVideoExtensionInfo {

    var byVersion = 0.toByte()
    var byVideoFormat = 0.toByte()
    var wReserver = 0.toShort()
    var dwVideoEncodeType = 0
    var swVideoWidth = 0.toShort()
    var swVideoHeight = 0.toShort()
    var dwEncryptDataCRC: Long = 0
    var byEncryptVersion = 0.toByte()
    var byReserver1 = ByteArray(3)
    var dwReserver2 = IntArray(6)

    companion object {
        fun GetStructSize(): Int {
            // Counts only the base fields (1 + 1 + 2 + 4 + 2 + 2); the optional encryption part is
            // not included.
            return 12
        }

        @Throws(Exception::class)
        fun deserialize(data: ByteArray?, iReadBefore: Int, totalLen: Int): FrameVideoExtensionInfo {

            var byteArrayInputStream = ByteArrayInputStream(data)
            var dataInputStream = DataInputStream(byteArrayInputStream)

            var frameVideoExtensionInfo = FrameVideoExtensionInfo()
            var bytes = ByteArray(4)
            ByteUtils()
            // Consumes the first iReadBefore bytes so decoding starts at that offset.
            dataInputStream.read(data, 0, iReadBefore)
            frameVideoExtensionInfo.byVersion = dataInputStream.readByte()
            frameVideoExtensionInfo.byVideoFormat = dataInputStream.readByte()
            dataInputStream.read(bytes, 0, 2)
            frameVideoExtensionInfo.wReserver = ByteUtils.readShort(bytes)
            dataInputStream.read(bytes, 0, 4)
            frameVideoExtensionInfo.dwVideoEncodeType = ByteUtils.readInt(bytes)
            dataInputStream.read(bytes, 0, 2)
            frameVideoExtensionInfo.swVideoWidth = ByteUtils.readShort(bytes)
            dataInputStream.read(bytes, 0, 2)
            frameVideoExtensionInfo.swVideoHeight = ByteUtils.readShort(bytes)

            // 长度超过基本结构时才带有加密信息
            if (12 < totalLen) {
                dataInputStream.read(bytes, 0, 4)
                // The upper four bytes of tmp stay zero, so the result is the four bytes read as
                // an unsigned little-endian value; for example, 01 00 00 80 gives 1 + (0x80 shl
                // 24) = 2147483649.
                val tmp = ByteArray(8)
                System.arraycopy(bytes, 0, tmp, 0, 4)
                var temp = 0L
                var now: Long
                var shift = 0

                // 按小端序拼成无符号 long
                for (i in tmp.indices) {
                    now = tmp[i].toLong()
                    if (now < 0) {
                        now += 256
                    }
                    temp += now shl shift
                    shift += 8
                }
                frameVideoExtensionInfo.dwEncryptDataCRC = temp
                // Read right after the CRC, which makes the extended record 17 bytes in all.
                frameVideoExtensionInfo.byEncryptVersion = dataInputStream.readByte()
            }
            dataInputStream.close()
            byteArrayInputStream.close()

            return frameVideoExtensionInfo
        }

    }


}
