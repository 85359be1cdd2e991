/*
 * Turns section recording time strings into a readable clock time or into a DeviceTime built from
 * a date and time.
 */
@file:JvmName("CloudSectionBeanKt")

package com.sdk.deviceaccessoperator.deviceCloud.core.data.bean

import com.sdk.common.datadefine.device.time.DeviceTimeFormat
import util.FormatUtils
import time.DeviceTime
import java.time.ZonedDateTime

/**
 * Splits the first six characters into colon-separated pairs, e.g. "093015" gives "09:30:15"; null
 * or empty gives "00:00:00".
 */
fun formatRecDevTime(recDevTime: String?): String {
    return if (!recDevTime.isNullOrEmpty()) {
        "${recDevTime.substring(0, 2)}:${recDevTime.substring(2, 4)}:${recDevTime.substring(4, 6)}"
    } else {
        "00:00:00"
    }
}

fun getRecDevTime(date: String?, time: String?): DeviceTime =
    if (!date.isNullOrEmpty() && !time.isNullOrEmpty()) {
        val timestamp = "$date $time"
        val deviceTimeFormat = DeviceTimeFormat.DEV
        try {
            // Adds the system's current UTC offset to the parsed epoch seconds, e.g. +28800 for
            // UTC+8.
            val zoneOffset = ZonedDateTime.now().offset.totalSeconds
            DeviceTime(
                (FormatUtils.getDateTimeFormat().parse(timestamp)?.time ?: 0L) / 1000 + zoneOffset,
                deviceTimeFormat
            )
        } catch (e: Exception) {
            // Any parse failure falls back to time 0 in DEV format.
            DeviceTime(0, deviceTimeFormat)
        }
    } else {
        DeviceTime()
    }
