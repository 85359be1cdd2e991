/*
 * Holds the filter and paging criteria for pulling pushed messages, defaulting to page 1 of 20
 * results of msgType 1.
 */
package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.pushsdk.manager.request.EventChannel
import time.Clock

/**
 * Default expressions run on each construction, so every instance built without beginTime or
 * endTime calls Clock afresh; copy() instead keeps the source instance's values.
 */
data class QueryParam(
    //上一次拉取信息ID
    var lastMsgId: String? = "",
    //上一次的PUSH1中MessageId
    var lastPush1MsgId: String? = null,
    //从那个时间开始拉去消息
    var beginTime: Long? = Clock.beginTime(),
    //结束拉取消息的时间
    var endTime: Long? = Clock.endTime(),
    //页码
    val pageNum: Int? = 1,
    //每页数量
    val pageSize: Int? = 20,
    //事件通道列表
    var channels: List<EventChannel>? = emptyList(),
    //获取条件类型（1，报警消息），（2，呼叫消息），（3，服务消息）
    val msgType: Int = 1,

    //是否阅读状态筛选（1，未读消息），（2，已读消息）
    var readStatus: Int? = null,
    //报警消息是否处理状态筛选（1，已处理），（2，未处理-代表正在播放，或者未点处理状态），3 全部
    var callStatus: Int? = null,
    //呼叫消息失败，未接通，已接通筛选 ,
    var msgStatus: Int? = null,

    //按消息类型公共类型 筛选（光眼，入侵检测，烟感，门磁等等）
    var eventTypes: List<String>? = emptyList(),
)
