/*
 * A switch-style image setting whose XML root element defaults to fogReduction.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

data class FogReductionImgConfig(
    override val rootElement: String = "fogReduction"
) : SwitchValueConfig()
