/*
 * Decodes one tracked target from a byte array: two ints followed by a PointT and a RectInfo, each
 * parsed by its own deserialize at a computed offset. localPts is not read from the bytes and
 * stays 0.
 */
package com.sdk.common.datadefine.mediautils.bean

import app.media.ByteUtils

class TargetInfo {

    var targetId: Int? = 0//目标跟踪唯一id

    var targetType: Int? = 0//目标跟踪类型

    var point: PointT? = null //跟踪目标的中心点

    var rect: RectInfo? = null  //跟踪目标位置

    var localPts : Long = 0

    override fun toString(): String {
        return "TargetInfo(targetId=$targetId, targetType=$targetType, point=$point, rect=$rect)"
    }

    companion object {
        fun getStructSize(): Int {

            return 4 + 4 + 8 + 16
        }

        @Throws(Exception::class)
        fun deserialize( pData: ByteArray, iFrameIndex: Int): TargetInfo {

            val info = TargetInfo()

            ByteUtils()
            info.targetId = ByteUtils.readIntAt( iFrameIndex, pData)
            info.targetType = ByteUtils.readIntAt( iFrameIndex + 4, pData)

            info.point = PointT.deserialize( pData, iFrameIndex + 8)
            // For iFrameIndex 12, the id is at 12, the type at 16, the point at 20 and the rect at
            // 20 plus PointT.getStructSize().
            info.rect = RectInfo.deserialize( pData, iFrameIndex + 8 + PointT.getStructSize())

            return info
        }
    }
}
