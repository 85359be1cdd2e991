/*
 * A (Boolean) -> Unit singleton that does nothing and ignores its flag.
 */
package com.sdk.deviceaccessoperator.download.engin.common.base

object RefreshDownloadUrlCallback : (Boolean) -> Unit {
    override fun invoke(boolean: Boolean) {
    }

}
