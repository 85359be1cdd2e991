/*
 * Holds two integer server error codes, 7040 and 21109, as compile-time constants.
 */
package com.sdk.devicemanager.bean

object ServerErrorCode {
    const val DEVICE_HAS_DELETE = 7040
    const val DEVICE_HAS_DELETE2 = 21109
}
