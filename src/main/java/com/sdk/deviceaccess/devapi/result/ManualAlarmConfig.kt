/*
 * Mutable holder for one manual alarm point's settings, with no logic of its own; every field
 * starts empty, false, zero or null.
 */
package com.sdk.deviceaccess.devapi.result

class ManualAlarmConfig {
    /** 序号 */
    var position = 0

    /** 是否启动误报推送 */
    var bSwitch = false

    /** 当前点位名称 */
    var alarmName = ""

    /** 告警点位唯一标识 */
    var name = ""
    var id = ""
    /**
     * Nullable, unlike position, so null can mean no value.
     */
    var max: Int? = null
    var min: Int? = null
    var duration: Int? = null // 布警时长
    var delayTimeUnit = ""
    var delayTime = ""
    var scheduleId = ""
    var schedule = ""
    var delayEnums: MutableList<String> = ArrayList()

    /** 外部传感 禁用状态 */
    var onlineStatus = false
}
