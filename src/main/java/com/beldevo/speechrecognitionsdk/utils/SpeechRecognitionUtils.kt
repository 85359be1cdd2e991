package com.beldevo.speechrecognitionsdk.utils

import android.content.Context
import android.speech.SpeechRecognizer

object SpeechRecognitionUtils {
    /** Whether the device has a speech recognition service. */
    @JvmStatic
    fun isAvailable(context: Context): Boolean = SpeechRecognizer.isRecognitionAvailable(context)
}
