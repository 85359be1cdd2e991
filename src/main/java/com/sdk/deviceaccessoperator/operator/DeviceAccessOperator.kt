package com.sdk.deviceaccessoperator.operator

import com.sdk.deviceaccessoperator.operator.impl.DownloadOperatorImpl

/**
 * The device-access operator as the plugins reach it (`DeviceAccessManager.operator`,
 * `DeviceSearchApi.getSecondaryOperator()`): its download part.
 */
object DeviceAccessOperator {
    val downloadImpl = DownloadOperatorImpl

    fun getDownloadOperator() = downloadImpl
}
