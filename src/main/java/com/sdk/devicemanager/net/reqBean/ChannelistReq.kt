/*
 * Request body holding a nullable string list that defaults to null.
 */
package com.sdk.devicemanager.net.reqBean

data class ChannelistReq(
    /**
     * 在这里存储的是序列号
     * */
    var snList:List<String>?=null
)
