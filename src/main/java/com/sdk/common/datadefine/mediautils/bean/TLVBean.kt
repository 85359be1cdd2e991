/*
 * Encodes and decodes the fixed 8-byte header of a type-length-value block: type and version
 * bytes, a two-byte count and a four-byte size. serialize emits only that header, so dataList
 * never reaches the output. deserialize fills a new bean from an offset into a byte array and
 * returns defaults when the header would not fit. The companion also holds additional-data type
 * codes and a serialization version number.
 */
package com.sdk.common.datadefine.mediautils.bean

import app.media.ByteUtils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.Serializable

class TLVBean: Serializable {

    //标识。0：无扩展数据；1：算法定义的具体类型
    var ucType  : Byte = 0

    //版本
    var ucVersion :  Byte = 0

    //扩展类型个数
    var usNumber  : Short = 0

    //扩展数据区大小
    var dwSize  : Int = 0

    //扩展数据
    var dataList : ArrayList<Any> = ArrayList< Any> ()

    /**
     * The output is always getStructSize() bytes long: two single bytes, the first two bytes of
     * the shortToBytes result, then four bytes for dwSize.
     */
    @Throws(Exception::class)
    fun serialize(): ByteArray? {
        //以内存流构造一个字节数组
        var outStream = ByteArrayOutputStream();
        //以该内存流创建一个数据输出流
        var dataOutputStream = DataOutputStream(outStream);

        ByteUtils()
        dataOutputStream.writeByte(ucType.toInt());
        dataOutputStream.writeByte(ucVersion.toInt());

        val usNumberBytes = ByteUtils.shortToBytes(usNumber)
        dataOutputStream.write(usNumberBytes, 0, 2);

        // dwSize is written as its reversed value, and the field itself keeps its value.
        dataOutputStream.writeInt(ByteUtils.reverseInt(dwSize));

        //从内存流中获得字节数组
        val byteArray = outStream.toByteArray();
        //关闭各个IO流
        dataOutputStream.close();
        outStream.close();

        return byteArray;
    }

    companion object {
        var ADDITIONAL_DATA_TYPE_NULL = 0
        var ADDITIONAL_DATA_TYPE_FACE_AND_TEMPERATURE_INFO = ADDITIONAL_DATA_TYPE_NULL + 1
        /**
         * Counts up from NULL (0), so FACE_AND_TEMPERATURE_INFO is 1 and END is 2, one past the
         * last real type.
         */
        var ADDITIONAL_DATA_TYPE_END = ADDITIONAL_DATA_TYPE_FACE_AND_TEMPERATURE_INFO + 1

        //下属属性id为该结构体的序列化版本
        var byFaceTemperatureVer = 1

        fun getStructSize(): Int {

            return 1 + 1 + 2 + 4
        }

        @Throws(Exception::class)
        fun deserialize( data: ByteArray?,  iReadBefore: Int, totalLen: Int): TLVBean {

            var tlvbean = TLVBean()

            // Null data counts as size 0. With 16 bytes, offset 10 needs 18 and returns the
            // default bean, while offset 8 needs exactly 16 and parses.
            if (iReadBefore < 0 || iReadBefore + getStructSize() > (data?.size ?: 0)) {
                return tlvbean
            }

            val inputStream: ByteArrayInputStream = ByteArrayInputStream(data)
            val dataInput = DataInputStream(inputStream)

            ByteUtils()

            val buffer = ByteArray(4)

            //跳过前面已读取的字节
            dataInput.read(data, 0, iReadBefore)

            tlvbean.ucType = dataInput.readByte()

            tlvbean.ucVersion = dataInput.readByte()


            dataInput.read(buffer, 0, 2)
            tlvbean.usNumber = ByteUtils.readShort(buffer)

            dataInput.read(buffer, 0, 4)
            tlvbean.dwSize = ByteUtils.readInt(buffer)

            dataInput.close();
            inputStream.close();


            return tlvbean
        }
    }
}
