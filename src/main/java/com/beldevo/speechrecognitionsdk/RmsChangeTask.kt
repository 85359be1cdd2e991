package com.beldevo.speechrecognitionsdk

import kotlin.math.pow

class RmsChangeTask(val service: SpeechRecognitionService, val decibels: Float) : Runnable {
    override fun run() {
        // Converts the reported dB value to a linear level
        val decibels = decibels.toDouble()
        // For example, 10 dB gives 10^1 / 10 = 1.0, and 0 dB gives 0.1.
        val level = 10.0.pow(decibels / 10) / 10
        service.onSoundLevelChangedCallback?.invoke(level)
    }
}
