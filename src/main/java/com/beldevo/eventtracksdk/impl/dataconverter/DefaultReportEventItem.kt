/*
 * Per-event fields listed under a report item's eventItems, with Gson names matching the property
 * names.
 */
package com.beldevo.eventtracksdk.impl.dataconverter

import com.google.gson.annotations.SerializedName

data class DefaultReportEventItem(
    @SerializedName("createTime")
    var createTime: Long = 0,

    @SerializedName("eventType")
    var eventType: String = "",

    @SerializedName("eventModule")
    var eventModule: String = "",

    @SerializedName("eventName")
    var eventName: String = ""
)
