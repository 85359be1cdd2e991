/*
 * Carries a cloud task result: error code, storage type and info, token timeout and id. Each is
 * nullable with a zero or empty default, and tokenTimeout is kept as a String.
 */
package com.sdk.deviceaccessoperator.net.rpyBean

data class CloudTaskResult(
    var errorCode: Int? = 0,

    var storageType: String? = "",

    var storageInfo: String? = "",

    var tokenTimeout: String? = "",

    var id: String? = "",
) {
    override fun toString(): String {
        return "CloudTaskResult(errorCode=$errorCode, storageType=$storageType, " +
                "storageInfo=$storageInfo, tokenTimeout=$tokenTimeout, id=$id)"
    }
}
