/*
 * Holds a device's identity and version strings, each defaulting to empty, on top of the inherited
 * extension and enum maps shared by extended device responses.
 */
package com.sdk.deviceaccess.bean

/**
 *
 * 设备配置信息
 */
class DeviceConfigInfo(
    // 设备sn
    var plainSn: String = "",
    //设备名称
    var deviceName: String = "",
    //型号
    var model: String = "",
    //软件版本
    var softVer: String = "",
    //设备编号
    var deviceNo: String = "",
    //硬件版本
    var hardVer: String = "",
    //内核版本
    var kernelVer: String = "",
    //MCU 版本
    var mcuVer: String = "",
    //发布日期
    var publishDate: String = "",
    //客户id
    var customerId: String = ""
) : DeviceExtRespData() {
    override fun toString(): String {
        // The text labels plainSn as sn and ends with the parent's text, so the extension maps and
        // base fields come last.
        return "DeviceConfigInfo(sn='$plainSn', deviceName='$deviceName', " +
                "model='$model', softVer='$softVer', deviceNo='$deviceNo'，" +
                "hardVer='$hardVer', kernelVer='$kernelVer', mcuVer='$mcuVer', " +
                "publishDate='$publishDate', customerId='$customerId') ${super.toString()}"
    }
}
