/*
 * Represents a 16-byte identifier as a 32-bit Data1, 16-bit Data2 and Data3 and eight Data4 bytes,
 * and converts it between hex text, a packed binary layout and newly made values. The companion
 * parsers split dashed text, or fixed offsets of undashed text, into fields, with HexString2Bytes
 * turning the last 16 hex digits into Data4. serialize and deserialize move the fields in the
 * order Data1, Data2, Data3, Data4 over the 16 bytes GetStructSize reports. The instance
 * formatters print the fields back as uppercase hex, with or without dashes.
 */
package com.sdk.common.datadefine.mediautils.bean

import app.media.ByteUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.Serializable
import java.util.Locale
import java.util.UUID

class GUID : Serializable {

    /**
     * Kept as Long so parsed 8-digit hex stays non-negative; only the low 32 bits are formatted or
     * serialized, e.g. 0x10000000A prints as 0000000A.
     */
    var Data1: Long = 0
    var Data2: Short = 0
    var Data3: Short = 0
    /**
     * The formatters, equals and GetNullGUID index bytes 0 to 7 and serialize writes all of them,
     * so the binary layout stays 16 bytes only while this holds exactly 8.
     */
    var Data4 = ByteArray(8)

    companion object {

        private fun charToByte(c: Char): Byte {
            return "0123456789ABCDEF".indexOf(c).toByte()
        }

        // Parses the dashed 8-4-4-4-12 form, e.g. "0000000A-FFFF-0002-0304-05060708090A" gives
        // Data1 10, Data2 -1 (65535 narrowed to Short), Data3 2 and Data4 03 04 05 06 07 08 09 0A;
        // empty text returns null.
        fun GetGUID(strMessage: String): GUID? {
            if (strMessage == "") return null
            val guidArray = strMessage.split("-").toTypedArray()
            val guid = GUID()
            guid.Data1 = guidArray[0].toLong(16)
            guid.Data2 = guidArray[1].toLong(16).toShort()
            guid.Data3 = guidArray[2].toLong(16).toShort()

            val temp = guidArray[3] + "" + guidArray[4]
            guid.Data4 = HexString2Bytes(temp)

            return guid
        }


        // Text shorter than 32 characters is read as a decimal number into Data1 with the rest
        // zero, e.g. "42" gives Data1 42; longer text is read as 32 undashed hex digits at fixed
        // offsets, and characters past 32 are ignored.
        fun GetPushGUID(strMessage: String): GUID? {

            if (strMessage.equals("")) return null
            val guid = GUID()
            if (strMessage.length < 32) {
                try {
                    guid.Data1 = strMessage.toInt().toLong()
                } catch (e: Exception) {
                    // Text that is not a decimal Int falls back to the all-zero identifier.
                    guid.Data1 = 0
                }

            } else {
                // These offsets match the digit groups GetGuidPureString prints.
                guid.Data1 = strMessage.substring(0, 8).toLong(16)
                guid.Data2 = strMessage.substring(8, 12).toLong(16).toShort()
                guid.Data3 = strMessage.substring(12, 16).toLong(16).toShort()
                val tempBuff = strMessage.substring(16, 32)
                guid.Data4 = HexString2Bytes(tempBuff)
            }


            return guid
        }



        fun GetRandomGUID(): GUID{
            val strMessage = UUID.randomUUID().toString()
            val guidArray = strMessage.split("-").toTypedArray()
            val guid = GUID()
            guid.Data1 = guidArray[0].toLong(16)
            guid.Data2 = guidArray[1].toLong(16).toShort()
            guid.Data3 = guidArray[2].toLong(16).toShort()
            val temp = guidArray[3] + "" + guidArray[4]
            guid.Data4 = HexString2Bytes(temp)
            return guid
        }


        fun GetNullGUID(): GUID {
            val guid = GUID()
            guid.Data1 = 0
            guid.Data2 = 0
            guid.Data3 = 0

            guid.Data4[0] = 0
            guid.Data4[1] = 0
            guid.Data4[2] = 0
            guid.Data4[3] = 0
            guid.Data4[4] = 0
            guid.Data4[5] = 0
            guid.Data4[6] = 0
            guid.Data4[7] = 0

            return guid
        }

        // Puts the channel index into Data1 of an all-zero GUID, so 3 formats as
        // 00000003-0000-0000-0000-000000000000.
        fun getChannelGUID(chIndex: Int): GUID {
            val guid = GetNullGUID()
            guid.Data1 = chIndex.toLong()
            return guid
        }

        // 4 + 2 + 2 + 8: the bytes serialize writes and deserialize reads.
        fun GetStructSize(): Int {
            return 16
        }

        // Uppercases, then turns each hex digit pair into one byte, high digit first, e.g. "0a1B"
        // gives 0x0A 0x1B; an odd final digit is dropped, and null or empty input returns one zero
        // byte.
        fun HexString2Bytes(iHexString:String?): ByteArray
        {
        val iHexStringLength = 2
        if (iHexString == null || iHexString == "") {
            return kotlin.ByteArray(1)
        }

        val hexString = iHexString.uppercase(Locale.getDefault())

        val lens = hexString.length / iHexStringLength
        var iIndex = 0
        val hexChar = hexString.toCharArray()
        val iResultLens = lens
        val iResult = ByteArray(iResultLens)
        while (iIndex < lens) {
            val iLeft = charToByte(hexChar[iIndex * 2]).toInt() shl 4
            val iRight = charToByte(hexChar[iIndex * 2 + 1]).toInt()
            iResult[iIndex] = (iLeft or iRight).toByte()
            iIndex++
        }
        return iResult
    }

        // Skips iReadBefore bytes, reads 4 bytes of Data1 and 2 each of Data2 and Data3 through
        // ByteUtils, then 8 raw bytes into Data4.
        @Throws(Exception::class)
        fun deserialize(data: ByteArray?, iReadBefore: Int): GUID {
            val byteStream = ByteArrayInputStream(data)
            val dis = DataInputStream(byteStream)

            val guid = GUID()

            // 初始化buffer
            val bTemp = ByteArray(4)

            val objectBuffer = ByteUtils()

            // 跳过之前的数据
            dis.read(data, 0, iReadBefore)

            // Data1
            dis.read(bTemp, 0, 4)
            // Int.toLong sign-extends, so a negative readInt result gives a negative Data1; the
            // formatters print only its low 32 bits either way.
            guid.Data1 = objectBuffer.readInt(bTemp).toLong()

            // Data2
            dis.read(bTemp, 0, 2)
            guid.Data2 = objectBuffer.readShort(bTemp)

            // Data3
            dis.read(bTemp, 0, 2)
            guid.Data3 = objectBuffer.readShort(bTemp)

            // Data4
            dis.read(guid.Data4, 0, guid.Data4.size)

            dis.close()
            byteStream.close()

            return guid
        }

    }


    /**
     * %X prints negative Short and Byte values unsigned, so Data2 -1 shows as FFFF and a Data4
     * byte -1 as FF; GetGuidStringWithDecimalNum produces the same text.
     */
    fun GetGuidString(): String {

        var tempBuff = java.lang.Long.toHexString(Data1).uppercase(Locale.getDefault())
        if (tempBuff.length > 8) {
            tempBuff = tempBuff.substring(tempBuff.length - 8, tempBuff.length - 1)
        } else if (tempBuff.length < 8) {
            while (tempBuff.length < 8) {
                tempBuff = "0$tempBuff"
            }
        }


        return  getStringFormat(
                "%08X-%04X-%04X-%02X%02X-%02X%02X%02X%02X%02X%02X",
            Data1.toInt(), Data2, Data3, Data4[0], Data4[1], Data4[2], Data4[3], Data4[4],
                Data4[5], Data4[6], Data4[7])
    }

    fun GetGuidStringWithDecimalNum(): String {
        return getStringFormat(
            "%08X-%04X-%04X-%02X%02X-%02X%02X%02X%02X%02X%02X",
            Data1.toInt(), Data2, Data3, Data4[0], Data4[1], Data4[2], Data4[3], Data4[4],
            Data4[5], Data4[6], Data4[7])
    }

    /**
     * Locale.US keeps the output independent of the device locale; a null format throws at the !!.
     */
    fun getStringFormat(format: String?, vararg args: Any): String {
        return String.format(Locale.US, format!!, *args)
    }

    /**
     * The same fields as 32 hex digits with no dashes, the form GetPushGUID reads back.
     */
    fun GetGuidPureString(): String {

        var tempBuff = java.lang.Long.toHexString(Data1).uppercase(Locale.getDefault())
        if (tempBuff.length > 8) {
            tempBuff = tempBuff.substring(tempBuff.length - 8, tempBuff.length - 1)
        } else if (tempBuff.length < 8) {
            while (tempBuff.length < 8) {
                tempBuff = "0$tempBuff"
            }
        }


        return getStringFormat(
                "%08X%04X%04X%02X%02X%02X%02X%02X%02X%02X%02X",
            Data1.toInt(), Data2, Data3, Data4[0], Data4[1], Data4[2], Data4[3], Data4[4],
                Data4[5], Data4[6], Data4[7])
    }

    /**
     * Overloads rather than overrides equals(Any?), so == and hash collections keep reference
     * equality; this field check runs only when called with a GUID-typed argument, and null gives
     * false.
     */
    fun equals(iGuid: GUID?): Boolean {
        if (iGuid == null) return false

        return Data1 == iGuid.Data1 && Data2 == iGuid.Data2 && Data3 == iGuid.Data3
                && Data4[0] == iGuid.Data4[0]
                && Data4[1] == iGuid.Data4[1] && Data4[2] == iGuid.Data4[2] && Data4[3] == iGuid.Data4[3]
                && Data4[4] == iGuid.Data4[4] && Data4[5] == iGuid.Data4[5] && Data4[6] == iGuid.Data4[6]
                && Data4[7] == iGuid.Data4[7]
    }

    @Throws(Exception::class)
    fun serialize(): ByteArray {
        val byteStream = ByteArrayOutputStream()
        val dos = DataOutputStream(byteStream)
        val objectBuffer = ByteUtils()
        var bTemp: ByteArray

        // Data1
        bTemp = ByteArray(4)
        val longBTemp = Data1
        // Shifts of 0, 8, 16 and 24 emit Data1's low byte first, e.g. 0x0A0B0C0D becomes 0D 0C 0B
        // 0A.
        for (i in bTemp.indices) {
            val offset = i * 8
            bTemp[i] = (longBTemp shr offset).toByte()
        }

        dos.write(bTemp, 0, 4)

        // Data2
        bTemp = objectBuffer.shortToBytes(Data2)
        dos.write(bTemp, 0, 2)
        // Data3
        bTemp = objectBuffer.shortToBytes(Data3)
        dos.write(bTemp, 0, 2)
        // Data4
        dos.write(Data4, 0, Data4.size)

        return byteStream.toByteArray()
    }



}
