/*
 * Holds wireless chime settings: do-not-disturb, volume and its range, and the ring time window as
 * strings.
 */
package com.sdk.deviceaccess.bean

data class WirelessChimeBean(
    /** 免打扰模式 */
    var dndMode : Boolean = false,
    /** 配置的当前音量 */
    var volume : Int = 0,
    /** 音量的最小值 */
    var volumeMin : Int = 0,
    /** 音量的最大值 */
    var volumeMax : Int = 0,
    /** 提示开始时间 */
    var ringStartTime: String = "",
    /** 提示结束时间 */
    var ringEndTime: String = ""
)
