/*
 * Lists device abilities as enum entries with numeric values, and converts between those numbers
 * and entries through SerialNumEnum.
 */
package com.sdk.func.installerdevicemanager.bean

import serialenum.SerialNumEnum

/**
 * @Description : 设备能力 SerialNumEnum
 */
enum class DeviceAbility(val value:Int): SerialNumEnum<DeviceAbility>{
     /**
      * Values run 0 to 19 in declaration order, so each value equals its entry's ordinal.
      */
     unknown(0),ptz(1),talk(2),upgrade(3),storage(4),fishEye(5),subscribe2(6),manualAlarm(7),audioAlarm(8),lightAlarm(9),
     wiper(10), duplexTalk(11),defense(12),supportSearchNewProto(13),Sound(14),accessControl(15), reid(16), archive(17), supportDevLocalTime(18),nonPushSub(19);

     /**
      * Scans the entries for a matching value; for example 7 gives manualAlarm, and an unmatched
      * number gives null.
      */
     override fun deserializenum(value: Int): DeviceAbility? {
          values().forEach { if (it.value == value) return it }
          return null
     }

     /**
      * Emits the ordinal rather than value; the two agree only while entries stay in their current
      * order.
      */
     override fun serializenum(): Int = ordinal
}
