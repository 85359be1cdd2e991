/*
 * Parses a rectangle of four ints (X1, Y1, X2, Y2) from a byte array at consecutive 4-byte
 * offsets. The fields are nullable, but deserialize always sets all four.
 */
package com.sdk.common.datadefine.mediautils.bean

import app.media.ByteUtils

class RectInfo {

    var X1 : Int? = 0

    var Y1 : Int? = 0


    var X2 : Int? = 0


    var Y2 : Int? = 0

    override fun toString(): String {
        return "RectInfo(X1=$X1, Y1=$Y1, X2=$X2, Y2=$Y2)"
    }

    companion object {
        fun getStructSize(): Int {

            return 4 * 4
        }

        /**
         * Reads from iFrameIndex through iFrameIndex+15, which matches getStructSize; for example,
         * index 8 places Y2 at byte 20.
         */
        fun deserialize(pData: ByteArray, iFrameIndex: Int): RectInfo {

            val rectInfo = RectInfo()

            ByteUtils()
            rectInfo.X1 = ByteUtils.readIntAt( iFrameIndex , pData)
            rectInfo.Y1 = ByteUtils.readIntAt( iFrameIndex+4 , pData)
            rectInfo.X2 = ByteUtils.readIntAt( iFrameIndex+8 , pData)
            rectInfo.Y2 = ByteUtils.readIntAt( iFrameIndex+12 , pData)

            return rectInfo
        }
    }

}
