/*
 * Room type converters that store attribute objects and lists as JSON text columns and read them
 * back, all through one shared Gson instance. Each fromX method writes a value, and its matching
 * toX method turns that text back into the same type. The list converters pass an explicit
 * TypeToken, while the single-object converters pass the class directly.
 */
package com.sdk.deviceaccessoperator.query.bean

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sdk.deviceaccess.devapi.result.RuleInfoDataRes

class RequestTargetDataConverters {
    /**
     * Created once per converter instance and reused by every method below.
     */
    private val gson = Gson()

    @TypeConverter
    fun fromBackgroundPicDatas(backgroundPicDatas: List<BackgroundPicData>?): String? {
        // A null list maps to a null column, not to the JSON text "null" that Gson would produce.
        if(backgroundPicDatas == null )
            return null
        // The TypeToken carries the element type, which erasure drops from List at runtime.
        val type = object : TypeToken<List<BackgroundPicData>>() {}.type
        return gson.toJson(backgroundPicDatas,type)
    }

    @TypeConverter
    fun toBackgroundPicDatas(backgroundPicDataString: String?): List<BackgroundPicData>? {
        if(backgroundPicDataString == null)
            return null
        // Without this type, Gson would read the elements back as generic maps instead of
        // BackgroundPicData objects.
        val type = object : TypeToken<List<BackgroundPicData>>() {}.type
        return gson.fromJson(backgroundPicDataString,type)
    }

    @TypeConverter
    fun fromRuleInfoDataRes(ruleInfoDataRes: List<RuleInfoDataRes>?): String? {
        if(ruleInfoDataRes == null)
            return null
        // Same TypeToken pattern, so a stored rule list reads back as RuleInfoDataRes elements.
        val type = object : TypeToken<List<RuleInfoDataRes>>() {}.type
        return gson.toJson(ruleInfoDataRes,type)
    }

    @TypeConverter
    fun toRuleInfoDataRes(ruleInfoDataResString: String?): List<RuleInfoDataRes>? {
        if(ruleInfoDataResString == null)
            return null
        val type = object : TypeToken<List<RuleInfoDataRes>>() {}.type
        return gson.fromJson(ruleInfoDataResString,type)
    }

    @TypeConverter
    fun fromHumanAttrInfo(humanAttrInfo: HumanAttrInfo): String {
        return gson.toJson(humanAttrInfo)
    }

    @TypeConverter
    fun toHumanAttrInfo(humanAttrInfoString: String?): HumanAttrInfo {
        return gson.fromJson(humanAttrInfoString,HumanAttrInfo::class.java)
    }

    @TypeConverter
    fun fromVehicleAttrInfo(vehicleAttrInfo: VehicleAttrInfo): String {
        return gson.toJson(vehicleAttrInfo)
    }
    @TypeConverter
    fun toVehicleAttrInfo(plateVehicleAttrInfoString: String?): VehicleAttrInfo? {
        // Gson returns null for a null string, so a null column reads back as a null
        // VehicleAttrInfo.
        return gson.fromJson(plateVehicleAttrInfoString,VehicleAttrInfo::class.java)
    }
    @TypeConverter
    fun fromPlateAttrInfo(plateAttrInfo: PlateAttrInfo): String {
        return gson.toJson(plateAttrInfo)
    }
    @TypeConverter
    fun toPlateAttrInfo(plateAttrInfoString: String?): PlateAttrInfo {
        return gson.fromJson(plateAttrInfoString,PlateAttrInfo::class.java)
    }

    @TypeConverter
    fun fromNonMotorVehicleAttrInfo(nonMotorVehicleAttrInfo: NonMotorVehicleAttrInfo): String {
        return gson.toJson(nonMotorVehicleAttrInfo)
    }

    @TypeConverter
    fun toNonMotorVehicleAttrInfo(nonMotorVehicleAttrInfoString: String?): NonMotorVehicleAttrInfo {
        return gson.fromJson(nonMotorVehicleAttrInfoString,NonMotorVehicleAttrInfo::class.java)
    }

}
