package com.beldevo.speechrecognitionsdk

import callbacks.ResultCallback
import callbacks.ResultCallback2

internal class SpeechRecognitionServiceStartCallback(private val completion: ResultCallback2) : ResultCallback {
    override fun invoke(started: Any?): Any {
        // Throws if started is not a Boolean; true reports 0, false reports -1.
        val status = if (started as Boolean) 0 else -1
        return completion.invoke(status, "")
    }
}
