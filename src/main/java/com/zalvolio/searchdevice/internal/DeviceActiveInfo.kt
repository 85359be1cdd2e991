package com.zalvolio.searchdevice.internal

/**
 * Fields default to empty strings, region -1, deviceType 0 and sira false until assigned.
 */
class DeviceActiveInfo {
    //传入的激活设备的IP地址
    var ipAddress = ""

    //传入的激活设备的区域ID
    var region = -1

    //传入的激活设备的密码
    var password = ""

    //传入的激活设备的频率
    var frequency= ""

    //传入的激活设备的时区
    var timeZone=""

    //传入的激活设备的时间格式
    var timeFormatMode=""

    //传入的激活设备的日期格式
    var dateFormat=""

    //传入的激活设备的启动日期类型
    var calendarType=""

    //传入的激活设备的设备类型
    var deviceType = 0;

    //是否是司法的
    var sira = false
}
