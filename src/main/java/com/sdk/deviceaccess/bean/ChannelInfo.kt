/*
 * Data holder pairing a channel's name and index with optional capability strings.
 */
package com.sdk.deviceaccess.bean

data class ChannelInfo(
    var chlName: String = "",
    var chlIndx: Int = 0,
    var capacityList: List<String>?=null
)
