/*
 * Holds a 16-byte identifier split into a 4-byte, two 2-byte and one 8-byte field, matching the C
 * struct above. Instances come from fromString, which parses a hex string, or randomGuid, which
 * fills the fields from a random UUID; both decode the 8-byte tail with hexToBytes. toHexString
 * writes the fields back out as 32 uppercase hex digits, and equals and hashCode compare field
 * values.
 */
package com.zalvolio.sdk.pushv1sdk.push.utils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

/**
 * guid的结构为
 * typedef struct _GUID { // size is 16
 * unsigned int Data1;
 * unsigned short Data2;
 * unsigned short Data3;
 * unsigned char Data4[8];
 * } GUID;
 */
public class GUID implements Serializable {
    /**
     * Held in a long but only ever set from an int, so "FFFFFFFF" is stored as -1.
     */
    private long data1;        //4字节 int
    private short data2;           //2字节 short
    private short data3;       //2字节 ushort
    private byte[] data4;      //8字节 byte[8]

    public static GUID fromString(String guid) {
        if (guid.equals("")) {
            return null;
        }
        else{
            GUID r = new GUID();
            // Strings shorter than 32 characters are read as a decimal int into data1 alone; an
            // unparsable one leaves 0, and data4 keeps the constructor's zeroed array.
            if(guid.length() < 32)
            {
                try{
                    r.data1 = Integer.parseInt(guid);
                }catch(Exception e){
                    r.data1 = 0;
                }
            }
            else{
                // Expects 32 hex digits with no separators, read at fixed offsets 0-8, 8-12, 12-16
                // and 16-32; characters beyond 32 are ignored.
                r.data1 = Long.valueOf(guid.substring(0,8),16).intValue();
                r.data2 = Long.valueOf(guid.substring(8,12),16).shortValue();
                r.data3 = Long.valueOf(guid.substring(12,16),16).shortValue();
                r.data4 = hexToBytes(guid.substring(16,32));
            }
            return r;
        }
    }

    public static GUID randomGuid() {
        String id = UUID.randomUUID().toString();
        String[] ids = id.split("-");
        GUID r = new GUID();
        // A UUID string splits into groups of 8, 4, 4, 4 and 12 hex digits; joining the last two
        // gives the 16 digits for data4.
        r.data1 = Long.valueOf(ids[0], 16).intValue();
        r.data2 = Long.valueOf(ids[1], 16).shortValue();
        r.data3 = Long.valueOf(ids[2], 16).shortValue();
        r.data4 = hexToBytes(ids[3]+ids[4]);
        return r;
    }

    public GUID(){
        this.data4 = new byte[8];
    }

    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            // Null or empty input yields a one-byte zero array, not an empty one.
            return new byte[1];
        }
        String hexS = hexString.toUpperCase();
        int high = 0;
        int low = 0;
        // An odd trailing character is dropped.
        int length = hexS.length() / 2; // 每两个字符描述一个字节
        char[] hexChars = hexS.toCharArray();
        byte[] bytes = new byte[length]; // 字节数组长度是字符串长度除以2
        for (int i = 0; i < length; i++) {
            int offset = 2 * i;
            // For "F0", high is (byte)(15<<4) = -16 and low is 0, so the byte is -16, that is
            // 0xF0.
            high = (byte) ((byte) "0123456789ABCDEF".indexOf(hexChars[offset])<<4) ;
            low = (byte) "0123456789ABCDEF".indexOf(hexChars[offset + 1]) ;
            bytes[i] =(byte)(high | (low & 0xff)) ;
        }
        return bytes;
    }

    public final String toHexString() {
        return String.format(Locale.US,"%08X%04X%04X%02X%02X%02X%02X%02X%02X%02X%02X",
                (int)this.data1,this.data2,this.data3,this.data4[0],this.data4[1],this.data4[2],this.data4[3],
                this.data4[4],this.data4[5],this.data4[6],this.data4[7]);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        GUID array = (GUID) obj;
        // Compares data4 element by element, so both arrays must hold at least 8 bytes.
        return this.data1 == array.data1
                && this.data2 == array.data2
                && this.data3 == array.data3
                &&this.data4[0] == array.data4[0]
                && this.data4[1]==array.data4[1]
                &&this.data4[2] == array.data4[2]
                && this.data4[3] == array.data4[3]
                && this.data4[4] == array.data4[4]
                && this.data4[5] == array.data4[5]
                && this.data4[6]==array.data4[6]
                && this.data4[7]==array.data4[7];
    }

    @Override
    public final int hashCode() {
        return Objects.hash(data1, data2, data3, Arrays.hashCode(data4));
    }
}
