/*
 * Gson-mapped envelope for a push message: a url, a BasicInfo header and a payload whose type T
 * the caller picks. BasicInfo is an inner class, so building one directly needs an outer instance.
 */
package com.beldevo.cloudnetsdk.netpush;

import com.google.gson.annotations.SerializedName;

public class NatPushMessage<T> {

    @SerializedName("url")
    String url = "";

    @SerializedName("basic")
    BasicInfo basic = null;

    @SerializedName("data")
    T data = null;

    //base info
    public class BasicInfo{

        @SerializedName("ver")
        String ver = "";

        @SerializedName("nonce")
        Long nonce = 0l;

        @SerializedName("natInstId")
        int natInstId = 0;

        @SerializedName("id")
        String id = "";

        @SerializedName("time")
        Long time = 0l;
    }
}
