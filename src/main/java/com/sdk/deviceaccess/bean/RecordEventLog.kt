/*
 * Turns a packed byte array of 16-byte event records into a list of RecordEventLog objects.
 * deserializeList wraps the bytes in a stream, and handleListDeserialize reads each record's
 * channel, type, start and end. Records with a positive type and end are kept, and records with no
 * end time are set aside. Those set-aside records then take the start time of the last type-0
 * record as their end.
 */
package com.sdk.deviceaccess.bean

import app.media.ByteUtils
import java.io.ByteArrayInputStream
import java.io.DataInputStream

class RecordEventLog {
    var id: String = ""

    var dwStartTime: Int = 0

    var dwEndTime: Int = 0

    var chIndex: Int = 0

    var type: Int = 0

    var timeFormat: Int =0

    companion object {
        /**
         * Each record is four 4-byte ints: channel, type, start time and end time.
         */
        val structSize: Int
            get() = 4 + 4 + 4 + 4

        // 构建日志列表
        // @param dis 编码的字节流
        // @param len 字节串长度
        private fun handleListDeserialize(dis: DataInputStream, timeFormat: Int,len: Int, finalRet: MutableList<RecordEventLog>,
                                   endInfoList: MutableList<RecordEventLog>): Int {
            // This is the fallback end time in seconds when no type-0 record appears; each later
            // type-0 record overwrites it, so the last one wins.
            var ret = (System.currentTimeMillis() / 1000).toInt()
            val byteUtils = ByteUtils()
            val tmpBuffer = ByteArray(4)
            // Integer division drops a trailing partial record; for example, len 40 gives 2
            // records, and the last 8 bytes are ignored.
            var count = len / structSize
            while ( count > 0) {
                val obj = RecordEventLog()
                dis.read(tmpBuffer, 0, 4)
                obj.chIndex = ByteUtils.readInt(tmpBuffer)
                dis.read(tmpBuffer, 0, 4)
                obj.type = ByteUtils.readInt(tmpBuffer)
                dis.read(tmpBuffer, 0, 4)
                obj.dwStartTime = ByteUtils.readInt(tmpBuffer)
                dis.read(tmpBuffer, 0, 4)
                obj.dwEndTime = ByteUtils.readInt(tmpBuffer)
                // These records fail the end-time check below, so they reach finalRet only through
                // deserializeList, never twice.
                if (obj.dwEndTime <= 0) {
                    endInfoList.add(obj)
                }
                if (obj.type == 0) {
                    ret = obj.dwStartTime
                }
                obj.timeFormat = timeFormat
                if (obj.type > 0 && obj.dwEndTime > 0) {
                    finalRet.add(obj)//无效或者错误数据不添加
                }
                count--
            }
            return ret
        }


        // 结束时间无效的日志以 type 为 0 的日志的开始时间作为结束时间
        fun deserializeList(input: ByteArray?, len: Int, timeFormat: Int): List<RecordEventLog> {
            val ret = mutableListOf<RecordEventLog>()
            if (input == null) return ret
            val finalRet = mutableListOf<RecordEventLog>()
            val valueList = mutableListOf<RecordEventLog>()
            val bis = ByteArrayInputStream(input)
            bis.use { mbis ->
                val dis = DataInputStream(mbis)
                var endTime = 0
                dis.use { mdis ->
                    endTime = handleListDeserialize(mdis, timeFormat, len, finalRet,valueList)
                }
                // Open-ended records are appended after all complete ones, so output order differs
                // from stream order.
                valueList.forEach {
                    // For example, a type-0 start of 1000 gives every open-ended record an end
                    // time of 1000.
                    it.dwEndTime = endTime
                    if (it.type > 0 && it.dwEndTime > 0) {
                        finalRet.add(it)//无效或者错误数据不添加
                    }
                }
            }
            return finalRet
        }
    }


    override fun toString(): String {
        return "RecordEventLog(chIndex=$chIndex), type=$type, dwStartTime=${dwStartTime}, dwEndTime=${dwEndTime}"
    }


}
