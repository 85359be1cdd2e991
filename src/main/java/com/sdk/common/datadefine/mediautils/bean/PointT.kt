/*
 * Holds an integer X/Y coordinate and decodes it from bytes: deserialize skips iReadBefore bytes,
 * then reads two 4-byte values through ByteUtils.readInt into x and then y, the 8 bytes
 * getStructSize reports.
 */
package com.sdk.common.datadefine.mediautils.bean

import app.media.ByteUtils
import java.io.ByteArrayInputStream
import java.io.DataInputStream

// 定义一个结构[坐标信息]，用于描述字符坐标框大小
/*
struct PointT
{
    int X;                          // 横坐标
    int Y;                          // 纵坐标
    constexpr static int GetStructSize(){return 8;}
};
*/

class PointT {
    var x: Int = 0
    var y: Int = 0

    companion object {
        // 获取结构体大小
        fun getStructSize(): Int {
            return 8
        }

        // deserialize
        @Throws(Exception::class)
        fun deserialize(data: ByteArray?, iReadBefore: Int, totalLen: Int = getStructSize()): PointT {
            
            val byteStream = ByteArrayInputStream(data)
            val dis = DataInputStream(byteStream)

            val rsInfo = PointT()

            val objectBuffer = ByteUtils()

            // 初始化buffer
            var bTemp = ByteArray(4)


            // 跳过之前的数据，略过
            dis.read(data, 0, iReadBefore)

            // X
            dis.read(bTemp, 0, 4)

            rsInfo.x = objectBuffer.readInt(bTemp)

            // The same 4-byte buffer is reused, so Y is taken from the 4 bytes directly after X.
            dis.read(bTemp, 0, 4)

            rsInfo.y = objectBuffer.readInt(bTemp)


            dis.close()
            byteStream.close()

            return rsInfo
        }
    }

    override fun toString(): String {
        return "PointT(X=$x, Y=$y)"
    }


}
