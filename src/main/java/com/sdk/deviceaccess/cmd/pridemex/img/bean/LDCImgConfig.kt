/*
 * Switch-and-value image setting whose XML root element defaults to LDC, parsed and serialised by
 * SwitchValueConfig.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

data class LDCImgConfig(override val rootElement: String = "LDC") : SwitchValueConfig()
