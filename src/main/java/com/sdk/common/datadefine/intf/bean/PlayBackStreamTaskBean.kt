/*
 * Holds the parameters for one playback stream task on a device channel, along with its observer;
 * as a data class, equality also compares the observer.
 */
package com.sdk.common.datadefine.intf.bean

import observer.DeviceStreamTaskObserver

data class PlayBackStreamTaskBean(
    val devId : String,            // 设备ID
    val chIndex : Int,             // 通道索引
    val streamType : Int,          // 码流类型
    val recordType : Int,           // 录像类型
    val startTime : Int,            // 开始时间
    val endTime : Int,              // 结束时间
    val byTimeZone : Short,         // 时区
    val deviceStreamTaskObserver : DeviceStreamTaskObserver,  // 观察者对象
)
