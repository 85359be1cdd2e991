/*
 * Holds a count of 100-nanosecond units since the FILETIME epoch, split into a low word and a high
 * word, and converts it to and from Unix microseconds. serialize and deserialize move the two
 * words as 8 bytes through ByteUtils. The two zone helpers shift the time by the system's current
 * UTC offset and return a new instance.
 */
package com.sdk.common.datadefine.mediautils.bean

import app.media.ByteUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.time.ZonedDateTime

class FileTime {

    /**
     * Although named as the low word, this holds the whole 64-bit value after SetTime, but only
     * the unsigned low 32 bits after deserialize; getTime ORs it in either way.
     */
    var dwLowDateTime = 0L
    var dwHighDateTime = 0

    /**
     * 将 FILETIME 转换为 Unix 微秒时间戳
     */
    fun GetTime(): Long {
        // Example: a combined value of 116444736000000000 gives 11644473600000 ms after the
        // division and 0 after subtracting the epoch gap, so 0 microseconds; the division drops
        // any sub-millisecond part.
        var date = getTime()
        date = date / MILLISECOND_MULTIPLE
        date -= UNIX_FILETIME_DIFF
        date *= 1000
        return date
    }

    /**
     * @param time 微秒数
     */
    fun SetTime(time: Long){
        var timestamp = time
        // Converts microseconds to milliseconds, shifts to the FILETIME epoch and scales to 100 ns
        // units, so microseconds below one millisecond are lost.
        timestamp = (timestamp / 1000 + UNIX_FILETIME_DIFF) * MILLISECOND_MULTIPLE
        dwHighDateTime = (timestamp shr 32).toInt()
        dwLowDateTime = timestamp
    }

    @Throws(Exception::class)
    fun serialize(): ByteArray {
        var byteArrayOutputStream: ByteArrayOutputStream
        var dataOutputStream: DataOutputStream

        byteArrayOutputStream = ByteArrayOutputStream()
        dataOutputStream = DataOutputStream(byteArrayOutputStream)
        ByteUtils()
        dataOutputStream.writeInt(ByteUtils.reverseInt(dwLowDateTime.toInt()))

        dataOutputStream.writeInt(ByteUtils.reverseInt(dwHighDateTime))

        val buffer = byteArrayOutputStream.toByteArray()
        dataOutputStream.close()
        byteArrayOutputStream.close()
        return buffer
    }

    companion object {
        const val MILLISECOND_MULTIPLE = 10000
        const val UNIX_FILETIME_DIFF = 11644473600000L

        fun GetStructSize(): Int {
            return 8
        }

        @Throws(Exception::class)
        fun deserialize(data: ByteArray?, iReadBefore: Int): FileTime {

            var byteArrayInputStream = ByteArrayInputStream(data)
            var dataInputStream = DataInputStream(byteArrayInputStream)

            val fileTime = FileTime()
            ByteUtils()
            val bytes = ByteArray(4)

            //先读取预留的字节
            dataInputStream.read(data, 0, iReadBefore)
            dataInputStream.read(bytes, 0, 4)
            // Masked to unsigned so that getTime's OR cannot sign-extend into the high word.
            fileTime.dwLowDateTime = ByteUtils.readInt(bytes).toLong() and 0xFFFFFFFFL
            dataInputStream.read(bytes, 0, 4)
            fileTime.dwHighDateTime = ByteUtils.readInt(bytes)
            dataInputStream.close()
            byteArrayInputStream.close()
            return fileTime
        }

    }

    private fun getTime(): Long {
        var dwHigh = dwHighDateTime.toLong()
        dwHigh = (dwHigh shl 32)
        dwHigh = dwHigh or dwLowDateTime
        return dwHigh
    }

    /**
     * 将用户所在时区的本地时间转换为 UTC 时间
     */
    fun dev2UtcTime(): FileTime {
        var timeLong = GetTime()
        var temp = timeLong % 1000000
        // Splits off the sub-second microseconds, subtracts the offset of the current moment in
        // seconds, then rejoins them; with an offset of +28800 s, 1000000500000 becomes
        // 971200500000.
        timeLong = ((timeLong / 1000000) - ZonedDateTime.now().offset.totalSeconds) * 1000000 + temp
        val cmsTime = FileTime()
        cmsTime.SetTime(timeLong)

        return cmsTime
    }

    /**
     * 将 UTC 时间转换为用户所在时区的本地时间
     */
    fun utc2DevTime(): FileTime {
        var timeLong = GetTime()
        var temp = timeLong % 1000000
        timeLong = ((timeLong / 1000000) + ZonedDateTime.now().offset.totalSeconds) * 1000000 + temp
        val cmsTime = FileTime()
        cmsTime.SetTime(timeLong)
        return cmsTime
    }
}
