/*
 * Receives Flutter's reply to the local device report and discards it, including a failure.
 */
package com.zalvolio.wys_installer_device_manager

// 忽略 Flutter 端对上报结果的回复
internal object SearchResultCallback : (Result<Unit>) -> Unit {
    override fun invoke(info: Result<Unit>) {
    }
}
