/*
 * Serializable Gson result: a final flag plus candidate word sets, defaulting to false and empty.
 */
package com.beldevo.speechrecognitionsdk

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SpeechRecognitionResult : Serializable {
    @SerializedName("finalResult")
    var finalResult: Boolean = false

    @SerializedName("alternates")
    var alternates: List<SpeechRecognitionWords> = emptyList()
}
