/*
 * Serializable Gson candidate holding recognized text, phrases and a confidence that defaults to
 * -1.
 */
package com.beldevo.speechrecognitionsdk

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SpeechRecognitionWords : Serializable {
    /**
     * Read from the JSON key alternates.
     */
    @SerializedName("alternates")
    var recognizedWords: String = ""

    @SerializedName("recognizedPhrases")
    var recognizedPhrases: List<String> = emptyList()

    @SerializedName("confidence")
    var confidence: Float = -1f
}
