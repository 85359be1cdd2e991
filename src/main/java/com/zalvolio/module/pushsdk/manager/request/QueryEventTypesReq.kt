package com.zalvolio.module.pushsdk.manager.request

import time.Clock

/**
 * 根据消息类型查询存在但消息类型
 */

data class QueryEventTypesReq(
        var msgType: Int = 1,
        var beginTime: Long? = Clock.decade,
        var endTime: Long? = Clock.threeMonthsLater,
        /** 时区 时间转换成utf0时间戳 (客户端所在时区与设备时区不一致 需要传设备时区时间） */
        var beginLocalTime : String? = "",
        /** 时区 时间转换成utf0时间戳 (客户端所在时区与设备时区不一致 需要传设备时区时间） */
        var endLocalTime : String? = "",
        )
