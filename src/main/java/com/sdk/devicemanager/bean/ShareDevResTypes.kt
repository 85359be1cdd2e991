/*
 * Gives the two share kinds integer codes: 0x01 for CHANNEL_SHARE and 0x02 for DEVICE_SHARE.
 */
package com.sdk.devicemanager.bean

enum class ShareDevResTypes(val value: Int) {
    /**共享通道 */
    CHANNEL_SHARE(0x01),

    /**分享设备 */
    DEVICE_SHARE(0x02),
}
