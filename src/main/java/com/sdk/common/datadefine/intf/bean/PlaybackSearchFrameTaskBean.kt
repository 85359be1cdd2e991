/*
 * Holds the parameters for a playback frame search on a channel, namely a start, an interval and a
 * frame count, along with an observer.
 */
package com.sdk.common.datadefine.intf.bean

import observer.DeviceStreamTaskObserver

data class PlaybackSearchFrameTaskBean(
    val devId : String,            // 设备ID
    val chIndex : Int,             // 通道索引
    val streamType : Int,          // 码流类型
    val startTime : Int,
    val spaceTime : Int,            // 时间间隔
    val frameNum : Int,             // 帧数
    val byTimeZone : Short,         // 时区
    val deviceStreamTaskObserver : DeviceStreamTaskObserver,  // 观察者对象
)
