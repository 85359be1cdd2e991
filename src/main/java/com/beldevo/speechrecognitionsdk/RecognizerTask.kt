/*
 * Runnable acting on the service's recognizer: action 0 stops listening, and any other value
 * destroys it and clears the reference.
 */
package com.beldevo.speechrecognitionsdk

class RecognizerTask(val service: SpeechRecognitionService, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> service.recognizer?.stopListening()
            else -> {
                service.log("Recognizer destroy")
                service.recognizer?.destroy()
                service.recognizer = null
            }
        }
    }
}
