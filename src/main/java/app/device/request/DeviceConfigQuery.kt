/*
 * Requests the device's basic configuration and flattens the reply into a DeviceConfigInfo. The
 * first response element is read twice: its content children become extendDataMap, and selected
 * enum lists under types become enumDataMap. Named fields are then copied out of extendDataMap,
 * and each one falls back to an empty string when its key is absent.
 */
package app.device.request

import com.sdk.deviceaccess.bean.DeviceConfigInfo
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

class DeviceConfigQuery : XmlCommand {
    override fun buildRequest(): String {
        // This command takes no condition, so the inner request body is empty.
        return """<?xml version="1.0" encoding="UTF-8"?>%s""".format(Locale.US,
            ("<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s" +
                    "</request></cmdContent></request>").format(Locale.US,"queryBasicCfg","queryBasicCfg", ""))
    }

    override fun parseResponse(xml: String): Any {
        val deviceConfigInfo = DeviceConfigInfo()
        deviceConfigInfo.xmlConent = xml
        val nList = XmlUtils.parseElementsByTag(xml, "response")
        // If no response element is found, null is passed to findFirstElement, and whatever
        // getChildMap returns is stored.
        deviceConfigInfo.extendDataMap = nList?.item(0).let {
            //获取基本信息
            val contentNode = XmlUtils.findFirstElement(it, "content")
            val childMap = XmlUtils.getChildMap(contentNode)
            return@let childMap
        }

        //获取一些枚举定义
        val enumMap = nList?.item(0).let {
            val element = XmlUtils.findFirstElement(it, "types")
            val videoType = XmlUtils.getEnumValues(element, "videoType") //获取视频制式枚举定义
            val calendarType = XmlUtils.getEnumValues(element, "calendarType") //日历类型枚举定义
            val languageType = XmlUtils.getEnumValues(element, "languageType") //语言类型枚举定义
            val autoDwellWaitTime = XmlUtils.getEnumValues(element, "autoDwellWaitTime") //自动驻留时间枚举定义
            val userPasswordAllowLevel = XmlUtils.getEnumValues(element, "userPasswordAllowLevel") //用户密码允许等级枚举定义
            val userPasswordExpirationTime = XmlUtils.getEnumValues(element, "userPasswordExpirationTime") //用户密码到期支持枚举定义
            val alarmoutType = XmlUtils.getEnumValues(element, "alarmoutType") //报警输出类型枚举定义
            // listOfNotNull drops every enum lookup that returned null, so an absent enum type is
            // left out of the map rather than stored as null.
            return@let hashMapOf(*listOfNotNull(videoType, calendarType, languageType, autoDwellWaitTime, userPasswordAllowLevel, userPasswordExpirationTime, alarmoutType).toTypedArray())
        }
        deviceConfigInfo.enumDataMap = enumMap

        deviceConfigInfo.plainSn = deviceConfigInfo.extendDataMap["sn"] as String? ?: ""
        deviceConfigInfo.model = deviceConfigInfo.extendDataMap["productModel"] as String? ?: ""
        deviceConfigInfo.deviceName = deviceConfigInfo.extendDataMap["name"] as String? ?: ""
        deviceConfigInfo.softVer = deviceConfigInfo.extendDataMap["softwareVersion"] as String? ?: ""
        deviceConfigInfo.deviceNo = deviceConfigInfo.extendDataMap["deviceNumber"] as String? ?: ""
        deviceConfigInfo.hardVer = deviceConfigInfo.extendDataMap["hardwareVersion"] as String? ?: ""
        deviceConfigInfo.kernelVer = deviceConfigInfo.extendDataMap["kenerlVersion"] as String? ?: ""
        deviceConfigInfo.mcuVer = deviceConfigInfo.extendDataMap["mcuVersion"] as String? ?: ""
        deviceConfigInfo.publishDate = deviceConfigInfo.extendDataMap["launchDate"] as String? ?: ""
        // When productModel is missing or empty, the model falls back to the alternative model
        // key. If that key is also absent, the model stays empty.
        if(deviceConfigInfo.model.isEmpty()){
            deviceConfigInfo.model = deviceConfigInfo.extendDataMap["TVTProductModel"] as String? ?: ""
        }
        return deviceConfigInfo
    }
}
