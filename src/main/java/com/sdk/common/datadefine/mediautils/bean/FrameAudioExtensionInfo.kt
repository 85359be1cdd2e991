/*
 * Reads and writes a 12-byte audio extension record. Version and channel count are single bytes,
 * encode type, bits per sample and average bytes per second are 16-bit values, and sample rate is
 * a 32-bit value. deserialize skips a caller-given prefix and decodes each multi-byte field
 * through ByteUtils. serialize writes the fields back in the same order, so GetStructSize must
 * stay equal to the number of bytes written.
 */
package com.sdk.common.datadefine.mediautils.bean

import app.media.ByteUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream

class FrameAudioExtensionInfo {

    var byVersion = 0.toByte()
    var byChannels = 0.toByte()
    var wAudioEncodeType = 0.toShort()
    var wBitsPerSample = 0.toShort()
    var wAvgBytesPerSec = 0.toShort()
    var dwSamplesPerSec = 0

    companion object {
        fun GetStructSize(): Int {
            // 1 + 1 + 2 + 2 + 2 + 4 bytes, in the order used by both deserialize and serialize.
            return 12
        }

        @Throws(Exception::class)
        fun deserialize(data: ByteArray?, iReadBefore: Int): FrameAudioExtensionInfo {

            var byteArrayInputStream = ByteArrayInputStream(data)
            var dataInputStream = DataInputStream(byteArrayInputStream)

            var frameAudioExtensionInfo = FrameAudioExtensionInfo()
            val bytes = ByteArray(4)
            ByteUtils()
            // Consumes the first iReadBefore bytes, copying them onto the start of data itself, so
            // the fields are read from that offset.
            dataInputStream.read(data, 0, iReadBefore)
            frameAudioExtensionInfo.byVersion = dataInputStream.readByte()
            frameAudioExtensionInfo.byChannels = dataInputStream.readByte()
            // The 4-byte buffer is reused: only its first two bytes are refilled before each
            // readShort.
            dataInputStream.read(bytes, 0, 2)
            frameAudioExtensionInfo.wAudioEncodeType = ByteUtils.readShort(bytes)
            dataInputStream.read(bytes, 0, 2)
            frameAudioExtensionInfo.wBitsPerSample = ByteUtils.readShort(bytes)
            dataInputStream.read(bytes, 0, 2)
            frameAudioExtensionInfo.wAvgBytesPerSec = ByteUtils.readShort(bytes)
            dataInputStream.read(bytes, 0, 4)
            frameAudioExtensionInfo.dwSamplesPerSec = ByteUtils.readInt(bytes)

            dataInputStream.close()
            byteArrayInputStream.close()

            return frameAudioExtensionInfo
        }

    }

    @Throws(Exception::class)
    fun serialize(): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val dataOutputStream = DataOutputStream(byteArrayOutputStream)
        ByteUtils()

        dataOutputStream.writeByte(byVersion.toInt())
        dataOutputStream.writeByte(byChannels.toInt())
        dataOutputStream.write(ByteUtils.shortToBytes(wAudioEncodeType), 0, 2)
        dataOutputStream.write(ByteUtils.shortToBytes(wBitsPerSample), 0, 2)
        dataOutputStream.write(ByteUtils.shortToBytes(wAvgBytesPerSec), 0, 2)
        // The int goes through ByteUtils.reverseInt before DataOutputStream's big-endian writeInt,
        // while the shorts use shortToBytes instead.
        dataOutputStream.writeInt(ByteUtils.reverseInt(dwSamplesPerSec))

        val buffer = byteArrayOutputStream.toByteArray()
        dataOutputStream.close()
        byteArrayOutputStream.close()
        return buffer
    }

    override fun toString(): String {
        return "FrameAudioExtensionInfo(byVersion=${byVersion}, byChannels=${byChannels}, wAudioEncodeType=${wAudioEncodeType}, wBitsPerSample=${wBitsPerSample}, wAvgBytesPerSec=${wAvgBytesPerSec}, dwSamplesPerSec=${dwSamplesPerSec})"
    }
}
