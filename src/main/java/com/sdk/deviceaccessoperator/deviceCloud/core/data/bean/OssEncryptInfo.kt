/*
 * Carries encryption settings from JSON as three name and value pairs: one for the algorithm, one
 * for the key and one for the key hash.
 */
package com.sdk.deviceaccessoperator.deviceCloud.core.data.bean

import com.google.gson.annotations.SerializedName

/**
 * Each property maps through Gson's SerializedName to a JSON key spelled exactly like the
 * property.
 */
data class OssEncryptInfo(
    @SerializedName("encryptionAlgorithmName") val encryptionAlgorithmName: String,
    @SerializedName("encryptionAlgorithmValue") val encryptionAlgorithmValue: String,
    @SerializedName("encryptionKeyName") val encryptionKeyName: String,
    @SerializedName("encryptionKeyValue") val encryptionKeyValue: String,
    @SerializedName("encryptionKeyHashName") val encryptionKeyHashName: String,
    @SerializedName("encryptionKeyHashValue") val encryptionKeyHashValue: String
)
