/*
 * Reads a 12-byte target header from a byte array at a given offset: flag, version, two single
 * bytes, element size and a reserved short.
 */
package com.sdk.common.datadefine.mediautils.bean

import app.media.ByteUtils

class TargetHead {
    var dwFlag: Int? = 0//特征码

    var usVersion: Short? = 0//版本号

    var bySize: Byte? = 0

    var byTargetNum: Byte? = 0//本次中有多少个目标

    var usElementSize: Short? = 0//每个目标数据结构的大小

    var byReserve: Short? = 0 //保留

    companion object {
        fun getStructSize(): Int {

            return 4 + 2 + 1 + 1 + 2 + 2
        }

        /**
         * Offsets from iFrameIndex are 0, 4, 6, 7, 8 and 10. The two single bytes are indexed
         * directly, so an index too close to the array end throws ArrayIndexOutOfBoundsException.
         */
        fun deserialize(pData: ByteArray, iFrameIndex: Int): TargetHead {

            val head = TargetHead()

            ByteUtils()
            head.dwFlag = ByteUtils.readIntAt( iFrameIndex, pData)
            head.usVersion = ByteUtils.readShortAt( iFrameIndex + 4, pData)
            head.bySize = pData[iFrameIndex + 4 + 2]
            head.byTargetNum = pData[iFrameIndex + 4 + 2 + 1]
            head.usElementSize = ByteUtils.readShortAt( iFrameIndex + 4 + 2 + 1 + 1, pData)
            head.byReserve = ByteUtils.readShortAt( iFrameIndex + 4 + 2 + 1 + 1 + 2, pData)

            return head
        }
    }
}
