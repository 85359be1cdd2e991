/*
 * Turns device search results, record event logs and target data into loosely typed maps keyed by
 * field name, and rewrites attribute option lists into option or value entries. Two strategies are
 * used: some converters build each key by hand, and others round-trip the object through GsonUtils
 * JSON and then add or overwrite a few keys. Times are read either as raw seconds or from local
 * time strings, depending on the device time format.
 */
package com.sdk.deviceaccessoperator.query.bean

import time.DeviceTimeMaps
import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.common.utils.GsonUtils
import com.sdk.deviceaccess.bean.RecordEventLog
import com.sdk.deviceaccess.devapi.result.EventSearchResult
import com.sdk.deviceaccess.devapi.result.SearchTargetIndexResult
import time.DeviceTime
import time.DeviceTimeRange
import timeutil.DeviceTimeUtil
import app.outlined.AppHelpers

fun SearchTargetIndexResult.toMap(): Map<Any, Any?> {

    // Time format 1 means the device reports local time strings instead of timestamps
    var startTime = if (this.deviceTimeFormat == 1){
        DeviceTimeUtil.utcSeconds(this.startTimeLocalStr)
    } else{
        this.startTime.toInt()
    }

    var endTime = if (this.deviceTimeFormat == 1){
        DeviceTimeUtil.utcSeconds(this.endTimeLocalStr)
    } else{
        this.endTime.toInt()
    }

    var timeStamp = if (this.deviceTimeFormat == 1){
        DeviceTimeUtil.utcSeconds(this.timeStampLocalStr)
    } else{
        this.timeStamp.toInt()
    }

    // Each of the three times is paired with the device time format it was read under, so a reader
    // of the map can tell which way the value was produced.
    return hashMapOf<Any, Any?>(
        "targetID" to this.targetID.toString(),
        "chlIndex" to (GUID.GetGUID(this.chlID.replace("{", "").replace("}", ""))?.Data1 ?: 0L).toInt(),
        "targetType" to this.targetType,
        "similarity" to this.similarity,
        "timeSecond" to mapOf("time" to  timeStamp, "timeFormat" to this.deviceTimeFormat),
        "startTime" to mapOf("time" to  startTime, "timeFormat" to this.deviceTimeFormat),
        "endTime" to mapOf("time" to endTime, "timeFormat" to this.deviceTimeFormat),
        "index" to this.index,
        "libIndex" to this.libIndex,
    )
}

/**
 * Numeric strings parse with toIntOrNull and fall back to 0. Missing nested objects still yield
 * their nested maps, holding null values, rather than dropping the keys. Missing rect coordinates
 * become 0, and null or unknown colors become "" through ColorType.formatColor.
 */
fun RequestTargetData.toMap(): Map<Any, Any?> {
    return hashMapOf<Any, Any?>(
        "targetID" to this.targetID.toString(),
        "targetType" to this.targetType,
        "eventType" to this.eventType,
        "objPicData" to this.objPicData?.picPath,
        "similarity" to (this.similarity.toIntOrNull() ?: 0),
        "timeSecond" to this.timeStamp,
        "startTime" to this.startTime,
        "endTime" to this.endTime,
        "scaleWidth" to (this.scaleWidth.toIntOrNull() ?: 0),
        "scaleHeight" to (this.scaleHeight.toIntOrNull() ?: 0),
        "backgroundPicList" to this.backgroundPicDatas?.map {
            hashMapOf(
                "backgroundPicData" to it.picPath,
                "index" to it.backgroundPicIndex
            )
        },
        "imageRect" to hashMapOf(
            "leftTop" to hashMapOf(
                "x" to (this.rectData?.left ?: 0),
                "y" to (this.rectData?.top ?: 0)
            ),
            "rightBottom" to hashMapOf(
                "x" to (this.rectData?.right ?: 0),
                "y" to (this.rectData?.bottom ?: 0)
            )
        ),
        "ruleInfos" to this.ruleInfos?.map { rule ->
            hashMapOf(
                "points" to rule.points.map { point ->
                    hashMapOf("x" to point.x, "y" to point.y)
                }
            )
        },
        "plateAttrInfo" to hashMapOf(
            "plateNumber" to this.plateAttrInfo?.plateNumber,
            "plateColor" to ColorType.formatColor(this.plateAttrInfo?.plateColor ?: ""),
            "vehicleColor" to ColorType.formatColor(this.plateAttrInfo?.vehicleColor ?: ""),
            "vehicleType" to this.plateAttrInfo?.vehicleType,
            "vehicleBrand" to this.plateAttrInfo?.vehicleBrand
        ),
        "vehicleAttrInfo" to hashMapOf(
            "vehicleColor" to ColorType.formatColor(this.vehicleAttrInfo?.vehicleColor ?: ""),
            "vehicleType" to this.vehicleAttrInfo?.vehicleType,
            "vehicleBrand" to this.vehicleAttrInfo?.vehicleBrand
        ),
        "nonMotorVehicleAttrInfo" to hashMapOf(
            "nonMotorizedVehicleType" to this.nonMotorVehicleAttrInfo?.nonMotorizedVehicleType
        ),
        "humanAttrInfo" to hashMapOf(
            "gender" to this.humanAttrInfo?.gender,
            "ageBracket" to this.humanAttrInfo?.ageBracket,
            "clothType" to this.humanAttrInfo?.clothType,
            "clothColor" to ColorType.formatColor(this.humanAttrInfo?.clothColor ?: ""),
            "mask" to this.humanAttrInfo?.mask,
            "hat" to this.humanAttrInfo?.hat,
            "backpack" to this.humanAttrInfo?.backpack,
            "glasses" to this.humanAttrInfo?.glasses
        )
    )
}

fun EventSearchResult.toMap(): Map<Any, Any> {
    // The round-trip keeps every serialized field, and then timeSecond and index are added,
    // replacing any keys of the same name.
    var map = GsonUtils.parseWithMapper(GsonUtils.toJsonWithMapper(this)) as Map<Any, Any>
    var result = map.toMutableMap()
    result["timeSecond"] = this.frameTime
    result["index"] = this.searchIndex
    return result
}

fun RecordEventLog.toMap(): Map<Any, Any> {
    var map = GsonUtils.parseWithMapper(GsonUtils.toJsonWithMapper(this)) as Map<Any, Any>
    var result = map.toMutableMap()
    result["chlIndex"] = this.chIndex
    // Both ends share the record's time format, converted by AppHelpers, before DeviceTimeMaps
    // turns the range into a map.
    val range = DeviceTimeRange (
        DeviceTime(this.dwStartTime.toLong(), AppHelpers.toDeviceTimeFormat(this.timeFormat)),
        DeviceTime(this.dwEndTime.toLong(), AppHelpers.toDeviceTimeFormat(this.timeFormat))
    )
    result["timeRange"] = DeviceTimeMaps.rangeToMap(range)
    return result
}

/**
 * Produces one map per input item, so the output is as long as the input. Items whose value is not
 * a list, or booleans with several values, yield an empty map.
 */
fun List<Map<String, Any?>>.toAttrOptionTypes(): List<Map<String, Any>> {
    return map { item ->
        var key = item["key"];
        when (key){
            "clothType" -> {
                // The clothing keys are renamed to their upper-body names before use; every other
                // key passes through unchanged.
                key = "upperClothType"
            }
            "clothColor" ->{
                key = "upperClothColor"
            }
        }
        val values = (item["value"] as? List<*>)?.map { it.toString() }
        val result = hashMapOf<String, Any>()
        if (values != null) {
            val firstValue = values.firstOrNull()
            // Only the first value decides whether the item is boolean. toBooleanStrictOrNull
            // accepts exactly "true" or "false", so "True" or "1" are handled as plain values.
            val boolValue = firstValue?.toBooleanStrictOrNull()
            if (boolValue != null) {
                // A boolean option is only reported when it has a single value
                if (values.size == 1) {
                    result["attrOptionType"] = key.toString()
                    result["attrValue"] = boolValue.toString()
                }
            } else {
                // Values like "name_0x..." keep only the part before the first "_"
                val isHex = firstValue?.contains("_0x") == true
                result["attrType"] = key.toString()
                result["attrValues"] = if (isHex) values.map { it.split("_")[0] } else values
            }
        }
        result
    }
}

/** A record event that a device search found. */
typealias LocalSearchRecEvent = com.sdk.deviceaccess.bean.RecordEventLog
