/*
 * Gson-mapped entity that pairs a BasicInfo header (ver, natInstId, nonce, id, time) with a
 * generic data payload and a url; T is erased at runtime, so Gson needs a TypeToken naming the
 * concrete type to deserialize data.
 */
package com.zalvolio.module.pushsdk.bean

import com.google.gson.annotations.SerializedName

/**
 *
 * 与客户端通信数据实体
 **/

class NatPushData<T> {

    @SerializedName("basic")
    var basic: BasicInfo? = null

    @SerializedName("data")
    var data: T? = null

    @SerializedName("url")
    var url: String? = ""

    class BasicInfo {
        /**
         * 版本号
         */
        @SerializedName("ver")
        var ver: String = ""

        @SerializedName("natInstId")
        var natInstId: Int = 0

        /**
         * 随机数
         */
        @SerializedName("nonce")
        var nonce: Long = 0

        /**
         * 唯一识别号
         */
        @SerializedName("id")
        var id: String = ""

        /**
         * 请求时间
         */
        @SerializedName("time")
        var time: Long = 0
    }
}
