package com.zalvolio.module.pushsdk.manager.request

import time.Clock

/**
 * Default values are evaluated on every construction, so beginTime and endTime come from
 * QueryTimeRange when each request is created; paging starts at page 1 with 20 items, and status
 * filters default to null.
 */
data class QueryParamSingleTypeReq(
    /**
     * 最后一条消息id(类型为0时无效)
     */
    var lastMsgId: String? = "",
    /**
     * 开始时间戳
     */
    var beginTime: Long? = Clock.beginTime(),
    /**
     * 结束时间戳
     */
    var endTime: Long? = Clock.endTime(),
    /**
     *
     * 开始本地时间
     */
    var beginLocalTime: String? = "",
    /**
     *
     * 结束本地时间
     */
    var endLocalTime: String? = "",
    var pageNum: Int? = 1,
    var pageSize: Int? = 20,

    var channels: List<EventChannel>? = emptyList(),
    /**
     * 0-全部 1-报警 2-消息
     */
    var msgType: Int = 1,

    var eventTypes: List<String>? = emptyList(),

    /**
     * 全部：0 未读：1 已读筛选
     */
    var readStatus: Int? = null,
    /**
     * 全部：0 已处理：1 未处理：2 已处理筛选
     */
    var processStatus: Int? = null,

    /**
     * 0-全部，1-查看，2-关闭，3-屏蔽 :已应答筛选
     */
    var answerStatus: Int? = null,
)
