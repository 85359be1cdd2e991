/*
 * Reads a fixed-layout binary record describing a detected face and its temperature measurement
 * from a byte array into a mutable object. The companion deserialize starts at offset iReadBefore
 * and reads the fields strictly in declaration order: a GUID, a FileTime, four ints, five PointT
 * points, four flag bytes, a threshold int, an exception byte and a 7-byte reserve. Multi-byte
 * fields go through GUID, FileTime, PointT and ByteUtils.readInt, while single bytes come from
 * DataInputStream.readByte. After parsing, the point coordinates, which are stored relative to a
 * 10000 scale, are converted to pixels of the nPtWidth by nPtHeight picture. Every field is a
 * public var, so callers may also fill or change an instance directly.
 */
package com.sdk.common.datadefine.mediautils.bean

import app.media.ByteUtils
import java.io.ByteArrayInputStream
import java.io.DataInputStream

class AdditionalFaceAndTemperatureInfo {
    companion object{
        /**
         * The size is returned as a fixed constant rather than being summed from the field readers
         * below, so a change to the layout must update it by hand.
         */
        fun getStructSize():Int{
            return 96
        }

        @Throws(Exception::class)
        fun deserialize(data:ByteArray,iReadBefore:Int,totalLen:Int):AdditionalFaceAndTemperatureInfo{
            val memoryInputStream = ByteArrayInputStream(data)
            val dataInputStream = DataInputStream(memoryInputStream)
            val result = AdditionalFaceAndTemperatureInfo()
            ByteUtils()
            // One scratch buffer sized for a GUID is reused for the FileTime, int and PointT
            // reads, so each of those sizes must not exceed the GUID size, or read throws
            // IndexOutOfBoundsException.
            val tempByte = ByteArray(GUID.GetStructSize())
            // This copies the first iReadBefore bytes back over the same positions of data, which
            // leaves the array as it was and only moves the stream to the start of the record.
            dataInputStream.read(data, 0, iReadBefore)

            dataInputStream.read(tempByte, 0, GUID.GetStructSize())
            result.chGUID = GUID.deserialize(tempByte, 0)

            dataInputStream.read(tempByte, 0, FileTime.GetStructSize())
            result.ftTime = FileTime.deserialize(tempByte,0)
            dataInputStream.read(tempByte, 0, 4)
            result.dwFaceID = ByteUtils.readInt(tempByte)
            dataInputStream.read(tempByte, 0, 4)
            result.nTemperature = ByteUtils.readInt(tempByte)
            dataInputStream.read(tempByte, 0, 4)
            result.nPtWidth = ByteUtils.readInt(tempByte)
            dataInputStream.read(tempByte, 0, 4)
            result.nPtHeight = ByteUtils.readInt(tempByte)

            dataInputStream.read(tempByte, 0, PointT.getStructSize())
            result.ptLeftTop = PointT.deserialize(tempByte, 0,PointT.getStructSize())
            dataInputStream.read(tempByte, 0, PointT.getStructSize())
            result.ptRightBottom= PointT.deserialize(tempByte, 0,PointT.getStructSize())
            dataInputStream.read(tempByte, 0, PointT.getStructSize())
            result.sfForehead = PointT.deserialize(tempByte, 0,PointT.getStructSize())
            dataInputStream.read(tempByte, 0, PointT.getStructSize())
            result.stHotLeftTop = PointT.deserialize(tempByte, 0,PointT.getStructSize())
            dataInputStream.read(tempByte, 0, PointT.getStructSize())
            result.stHogRightBottom = PointT.deserialize(tempByte, 0,PointT.getStructSize())

            // These four flags are read as one byte each with no padding, so the threshold int
            // that follows begins right after them.
            result.byTemperatureMode = dataInputStream.readByte()
            result.byTempUnitsType = dataInputStream.readByte()
            result.bytemperEnable = dataInputStream.readByte()
            result.byTempThresholdUnitsType = dataInputStream.readByte()
            dataInputStream.read(tempByte, 0, 4)
            result.nTemperThreshold = ByteUtils.readInt(tempByte)

            result.byIsException = dataInputStream.readByte()

            // Filling the 7-byte reserve consumes the last bytes of the record; because every read
            // above is positional, reordering any field shifts all the fields after it.
            dataInputStream.read(result.byReserve,0,result.byReserve.size)

            //面部高看这个字段，矫正坐标
            if (result.nPtWidth > 0) {
                result.ptLeftTop?.let {
                    it.x = result.nPtWidth * it.x / 10000
                }

                result.ptRightBottom?.let {
                    it.x = result.nPtWidth * it.x / 10000
                }
                result.sfForehead?.let {
                    it.x = result.nPtWidth * it.x / 10000
                }
                result.stHotLeftTop?.let {
                    it.x = result.nPtWidth * it.x / 10000
                }
                result.stHogRightBottom?.let {
                    it.x = result.nPtWidth * it.x / 10000
                }
            }
            // Height is handled on its own, so a record with a positive width but zero height gets
            // pixel x values while its y values stay on the 10000 scale.
            if (result.nPtHeight > 0) {
                result.ptLeftTop?.let {
                    it.y = result.nPtHeight * it.y / 10000
                }

                result.ptRightBottom?.let {
                    it.y = result.nPtHeight * it.y / 10000
                }
                result.sfForehead?.let {
                    it.y = result.nPtHeight * it.y / 10000
                }
                result.stHotLeftTop?.let {
                    it.y = result.nPtHeight * it.y / 10000
                }
                result.stHogRightBottom?.let {
                    it.y = result.nPtHeight * it.y / 10000
                }
            }
            dataInputStream.close()
            memoryInputStream.close()
            return result
        }
    }


    /**
     * typedef struct tagGUID
    {
    unsigned int    Data1;
    unsigned short  Data2;
    unsigned short  Data3;
    unsigned char   Data4[8];
    }GUID;
     */
    var chGUID: GUID? = null
    /**
     * 检测图片时间，FILETIME格式
     */
    var ftTime: FileTime? = null
    var dwFaceID //人脸ID号
            = 0
    var nTemperature //温度数值
            = 0
    var nPtWidth //点坐标相对的图片宽
            = 0
    var nPtHeight //点坐标相对的图片高
            = 0
    var ptLeftTop // 人体额头左上坐标
            : PointT? = null
    var ptRightBottom // 人体额头右下坐标
            : PointT? = null
    var sfForehead // 额头测温区域中心点坐标
            : PointT? = null
    var stHotLeftTop // 小框左上
            : PointT? = null
    var stHogRightBottom // 小范围测温矩形框右下点
            : PointT? = null
    var byTemperatureMode: Byte = 0

    //热成像测温统计
    var byTempUnitsType //性温值单位，0表示摄氏度，1表示华氏度，2表示开尔文
            : Byte = 0
    var bytemperEnable // 是否开启温差分析功能, 0-不开启，1-开启
            : Byte = 0
    var byTempThresholdUnitsType // 阈值单位，0表示摄氏度，1表示华氏度，2表示开尔文
            : Byte = 0
    var nTemperThreshold //温度阈值，精确到小数点后一位。范围-40~120℃。
    = 0
    var byIsException // 本次测温是否为异常测温 0-否，1-是
            : Byte = 0
    /**
     * The length of this array sets how many trailing bytes deserialize reads, so resizing it
     * changes the record layout.
     */
    var byReserve // 保留
            : ByteArray = ByteArray(7)

}
