/*
 * Lists device capabilities, each with a fixed integer code, and converts them to and from
 * integers through SerialNumEnum.
 */
package com.sdk.devicemanager.bean

import serialenum.SerialNumEnum

/**
 * 设备能力枚举
 */
enum class DeviceAbility constructor(val value: Int):
    SerialNumEnum<DeviceAbility> {
    unknown(0), ptz(1), talk(2), upgrade(3), storage(4), fishEye(5), subscribe2(6),
    manualAlarm(7), audioAlarm(8), lightAlarm(9), wiper(10), duplexTalk(11), defense(12),
    supportSearchNewProto(13), Sound(14), accessControl(15), reid(16), archive(17),
    supportDevLocalTime(18), nonPushSub(19), sub1(20), supportAcuSeek(21),
    supportFm(22), supportPm(23), supportAlarmOutHoldTime(24), ;

    /**
     * Scans every constant for a matching code and returns null when none matches. The constant it
     * is called on plays no part.
     */
    override fun deserializenum(value: Int): DeviceAbility? {
        for (deviceAbility in values()) {
            if (deviceAbility.value == value) {
                return deviceAbility
            }
        }
        return null
    }

    /**
     * Returns the ordinal, not value. This round-trips through deserializenum only because the
     * codes run 0 to 24 in declaration order, so reordering constants or skipping a code breaks
     * it.
     */
    override fun serializenum(): Int {
        return ordinal
    }

}
