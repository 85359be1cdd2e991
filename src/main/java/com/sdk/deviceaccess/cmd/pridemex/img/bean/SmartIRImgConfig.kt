/*
 * Switch-and-level image setting whose XML root element defaults to smartIR, handled by
 * SwitchLevelConfig.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

data class SmartIRImgConfig(override val rootElement: String = "smartIR") : SwitchLevelConfig()
