/*
 * Holds a GUID as a 32-bit value, two 16-bit values and eight bytes, and renders it as hyphenated
 * uppercase hex. Instances come from parse, which reads either a decimal number or 32 hex
 * characters, or from randomGuid, which splits a random UUID; format turns either back into text.
 */
package com.zalvolio.module.pushsdk.manager.utils;

import java.io.Serializable;
import java.util.UUID;

public class GUid implements Serializable {
   /**
    * A 32-bit value kept in a long: parse and randomGuid store it sign-extended and format casts
    * it back to int, so FFFFFFFF is held as -1 and still prints as FFFFFFFF.
    */
   private long mData1;
   private short mData3;
   private short mData2;
   private byte[] mData4 = new byte[8];

   public final String format() {
      String pattern = "%08X-%04X-%04X-%02X%02X-%02X%02X%02X%02X%02X%02X";
      // The shorts and bytes print as unsigned hex of their own width, so a byte of -1 prints as
      // FF.
      Object[] args = new Object[]{(int)this.mData1, this.mData2, this.mData3, this.mData4[0], this.mData4[1], this.mData4[2], this.mData4[3], this.mData4[4], this.mData4[5], this.mData4[6], this.mData4[7]};
      return String.format(pattern, args);
   }

   // Converts a hex string into bytes, two characters per byte
   public static byte[] hexStringToBytes(String hexString) {
      if (hexString != null && !hexString.equals("")) {
         hexString = hexString.toUpperCase();
         // Upper-casing first lets lowercase digits match the digit table; for example "0a1b"
         // gives the bytes 0x0A and 0x1B.
         int length = hexString.length() / 2;
         char[] chars = hexString.toCharArray();
         byte[] bytes = new byte[length];

         for(int i = 0; i < length; ++i) {
            int pos = i * 2;
            bytes[i] = (byte)((byte)"0123456789ABCDEF".indexOf(chars[pos]) << 4 | (byte)("0123456789ABCDEF".indexOf(chars[pos + 1]) & 255) & 255);
         }

         return bytes;
      } else {
         // Null or empty input yields a one-byte zero array, not an empty one.
         return new byte[1];
      }
   }

   public static GUid parse(String strValue) {
      if (strValue.equals("")) {
         return null;
      } else {
         GUid guid = new GUid();
         long data1;
         // A shorter string is read as a decimal int into the first field only, falling back to 0
         // when it is not a number; the other fields stay zero.
         if (strValue.length() < 32) {
            try {
               data1 = (long)Integer.parseInt(strValue);
            } catch (Exception e) {
               data1 = 0L;
            }

            guid.mData1 = data1;
         } else {
            // Only the first 32 characters are used, as 8, 4, 4 and 16 hex digits; for example
            // 00000001000200030405060708090A0B gives 1, 2, 3 and the bytes 04 to 0B, and formats
            // as 00000001-0002-0003-0405-060708090A0B.
            data1 = Long.valueOf(strValue.substring(0, 8), 16).longValue();
            int value = (int)data1;
            guid.mData1 = (long)value;
            data1 = Long.valueOf(strValue.substring(8, 12), 16).longValue();
            value = (int)data1;
            guid.mData2 = (short)value;
            data1 = Long.valueOf(strValue.substring(12, 16), 16).longValue();
            value = (int)data1;
            guid.mData3 = (short)value;
            guid.mData4 = hexStringToBytes(strValue.substring(16, 32));
         }

         return guid;
      }
   }

   public static GUid randomGuid() {
      String[] parts = UUID.randomUUID().toString().split("-");
      GUid guid = new GUid();
      guid.mData1 = (int)Long.valueOf(parts[0], 16).longValue();
      guid.mData2 = (short)((int)Long.valueOf(parts[1], 16).longValue());
      guid.mData3 = (short)((int)Long.valueOf(parts[2], 16).longValue());
      // The last two UUID groups hold 4 and 12 hex digits, which join into the 16 digits for the
      // eight bytes.
      guid.mData4 = hexStringToBytes(parts[3] + parts[4]);
      return guid;
   }
}
