/*
 * Gives the server error code 7040 a named constant for comparisons.
 */
package com.sdk.func.installerdevicemanager.bean

object ServerErrorCode {
    const val DEVICE_HAS_DELETE = 7040
}
