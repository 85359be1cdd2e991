/*
 * Gson-mapped storage credentials and location for a cloud object, covering the access key pair,
 * security token, bucket and object names, endpoint parts and token duration. All fields are
 * nullable, with empty or zero defaults.
 */
package com.sdk.deviceaccessoperator.download.engin.common.bean

import com.google.gson.annotations.SerializedName

class StorageInfoBean {

    @SerializedName(value = "accessKeyId")
    var accessKeyId: String? = ""

    /**
     * Reads the secret from either secretAccessKey or accessKeySecret in the JSON, but Gson writes
     * it back only as secretAccessKey.
     */
    @SerializedName(value = "secretAccessKey", alternate = ["accessKeySecret"])
    var accessKeySecret: String? = ""

    @SerializedName(value = "bucketName")
    var bucketName: String? = ""

    @SerializedName(value = "objectName")
    var objectName: String? = ""

    @SerializedName(value = "objectNamePrefix")
    var objectNamePrefix: String? = ""

    @SerializedName(value = "port")
    var port: Int? = 0

    @SerializedName(value = "protocol")
    var protocol: String? = ""

    @SerializedName(value = "securityToken")
    var securityToken: String? = ""

    @SerializedName(value = "storageUrl")
    var storageUrl: String? = ""

    @SerializedName(value = "region")
    var region: String? = ""

    @SerializedName(value = "server")
    var server: String? = ""

    @SerializedName(value = "durationSeconds")
    var durationSeconds: Int? = 0

    @SerializedName(value = "durationType")
    var durationType: String? = ""

}
