package com.sdk.deviceaccess.devapi.result

/**
 * 灯光告警
 */
class LightAlarmConfig {
    /** 是否启动疑似告警 去除点位启用不在线状态 */
    var switchType = true

    /** 布警时长 */
    var durationTime = 0

    /** 频率 */
    var frequency = ""
}
