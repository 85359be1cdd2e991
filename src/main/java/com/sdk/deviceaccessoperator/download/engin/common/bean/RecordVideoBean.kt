/*
 * Gson-mapped entry describing one recorded video index, with a string id and index file name plus
 * a numeric sequence, channel, start time, end time and batch value.
 */
package com.sdk.deviceaccessoperator.download.engin.common.bean

import com.google.gson.annotations.SerializedName

class RecordVideoBean {
    @SerializedName(value = "id")
    var id: String = ""

    /**
     * Nullable, so an explicit JSON null leaves it null despite the empty default.
     */
    @SerializedName(value = "indexFileName")
    var indexFileName: String? = ""

    @SerializedName(value = "indexFileSeq")
    var indexFileSeq = 0

    @SerializedName(value = "chlIndex")
    var chlIndex = 0

    @SerializedName(value = "startTime")
    var startTime = 0L

    @SerializedName(value = "systemBatch")
    var systemBatch = 0L

    @SerializedName(value = "endTime")
    var endTime = 0L

    /**
     * Prints every field, with only id wrapped in quotes.
     */
    override fun toString(): String {
        return "RecordVideoBean(id='$id', indexFileName=$indexFileName, indexFileSeq=$indexFileSeq, chlIndex=$chlIndex, startTime=$startTime, systemBatch=$systemBatch, endTime=$endTime)"
    }

}
