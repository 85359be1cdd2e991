/*
 * Decodes packed record dates from bytes into a list of year, month and day entries:
 * deserializeList reads one 4-byte value per entry through ByteUtils.readInt and splits its
 * decimal digits. iChannel keeps its default 0, as the decoding never sets it.
 */
package com.sdk.common.datadefine.mediautils.bean

import app.media.ByteUtils
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.Serializable
import java.util.ArrayList

// 录像日期信息结构体
class RecordDateInfo:Serializable {
    var iChannel: Int = 0            // 通道
    var year: Int = 0                // 年
    var month: Int = 0               // 月
    var day: Int = 0                 // 日

    companion object {
        // 获取结构体大小
        fun getStructSize(): Int {
            return 32
        }

        fun deserializeList(data: ByteArray?, len: Int): List<RecordDateInfo> {
            var rsInfo = ArrayList<RecordDateInfo>()
            try {
                if (data == null) return rsInfo
                val byteStream = ByteArrayInputStream(data)
                val dis = DataInputStream(byteStream)


                val objectBuffer = ByteUtils()

                var finalDate = 0

                // 初始化buffer
                var bTemp = ByteArray(4)
                // Runs len / 4 times from the start of data, so leftover bytes are ignored and a
                // len under 4 gives an empty list.
                for (i in (len / 4) downTo 1) {

                    dis.read(bTemp, 0, 4)

                    finalDate = objectBuffer.readInt(bTemp)

                    val recordDateInfo = RecordDateInfo()
                    // The value holds the date as decimal digits yyyymmdd, e.g. 1230405 gives year
                    // 123, month 4 and day 5.
                    recordDateInfo.year = finalDate / 10000
                    recordDateInfo.month = (finalDate % 10000) / 100
                    recordDateInfo.day = (finalDate % 10000) % 100
                    rsInfo.add(recordDateInfo)
                }
                dis.close()
                byteStream.close()

            } catch (e: Exception) {
                // Failures are only printed; entries decoded before the failure are still
                // returned, and null data returns an empty list.
                e.printStackTrace()
            }

            return rsInfo
        }

    }

    override fun toString(): String {
        return "RecordDateInfo(iChannel=$iChannel, year=$year, month=$month, day=$day  )"
    }


}
