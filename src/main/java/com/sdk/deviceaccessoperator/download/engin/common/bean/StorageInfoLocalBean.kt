/*
 * Gson-mapped subset of storage info with only storageUrl and bucketName, both nullable with empty
 * defaults.
 */
package com.sdk.deviceaccessoperator.download.engin.common.bean

import com.google.gson.annotations.SerializedName

class StorageInfoLocalBean {

    @SerializedName(value = "storageUrl")
    var storageUrl: String? = ""

    @SerializedName(value = "bucketName")
    var bucketName: String? = ""

}
