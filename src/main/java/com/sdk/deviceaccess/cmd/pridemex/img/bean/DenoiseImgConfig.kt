/*
 * Denoise settings under a denoise root; everything else comes from SwitchValueConfig.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

data class DenoiseImgConfig(
    override val rootElement: String = "denoise"

) : SwitchValueConfig()
