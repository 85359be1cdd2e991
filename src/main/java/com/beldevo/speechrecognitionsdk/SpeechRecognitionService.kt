/*
 * Wraps the system SpeechRecognizer for speech to text. The owner sets context, the callbacks and
 * hasAudioPermission, then calls completeInitialization, which ends the pending callback and sets
 * isReady. Each listen posts to the main thread, where one recognizer is made lazily and started
 * with partial results on. The inner Listener turns recognizer events into listening-state updates
 * and error callbacks, and passes sound levels through the handler. Results go through report and
 * reach onSuccessCallback as a SpeechRecognitionResult.
 */
package com.beldevo.speechrecognitionsdk

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import callbacks.ResultCallback2

/** Why a start could not initialize the recognizer. */
enum class STTInitializeError(val code: Int, val message: String) {
    MultipleRequests(2, "multiple initialize requests"),
    NotAvailable(3, "speech recognition not available"),
}

/** The listening states that Flutter is told of. */
enum class SpeechRecognitionStatus(val code: Int) {
    NotListening(0),
    Listening(1),
}

/**
 * Speech to text on the system SpeechRecognizer, for the speech recognition plugin: initialize
 * (after the audio permission), listen, and report results, errors, states and sound levels.
 */
class SpeechRecognitionService {
    var context: Context? = null
    var activity: Activity? = null

    /** The pending initialization's completion: code 0 ready, 1 permission missing, else failure. */
    var callback: ((Int, String) -> Unit)? = null
    var onLogCallback: ((String) -> Unit)? = null
    var onSuccessCallback: ((SpeechRecognitionResult) -> Unit)? = null
    var onErrorCallback: ((Int, String) -> Unit)? = null
    var onStatusCallback: ((SpeechRecognitionStatus) -> Unit)? = null
    var onSoundLevelChangedCallback: ((Double) -> Unit)? = null

    /**
     * Must be set before completeInitialization, or the completion gets code 1 and isReady keeps
     * its earlier value.
     */
    var hasAudioPermission = false
    /**
     * Defaults to true, so the Bluetooth headset proxy is requested only after this is set to
     * false.
     */
    var noBluetoothConnectPermission = true
    var skipDelayedStop = true
    /**
     * Set only by completeInitialization; listen refuses to start while it is false.
     */
    var isReady = false
    var isListening = false

    val handler = Handler(Looper.getMainLooper())
    /**
     * Created on the first listen and reused after that.
     */
    var recognizer: SpeechRecognizer? = null
    var headset: BluetoothHeadset? = null

    fun log(content: String) {
        onLogCallback?.invoke(content)
    }

    fun updateListeningState(listening: Boolean) {
        isListening = listening
        onStatusCallback?.invoke(if (listening) SpeechRecognitionStatus.Listening else SpeechRecognitionStatus.NotListening)
    }

    /** Ends the pending initialization with the permission and availability found. */
    fun completeInitialization() {
        // Clearing the callback first means each pending initialization completes only once; a
        // repeat call with no new callback returns at once.
        val completion = callback ?: return
        callback = null
        if (!hasAudioPermission) {
            completion(1, "missing RECORD_AUDIO permission")
            return
        }
        val appContext = context
        // Ready needs both a context and an available recognition service on the device.
        isReady = appContext != null && SpeechRecognizer.isRecognitionAvailable(appContext)
        if (isReady && !noBluetoothConnectPermission) {
            // On a device with no Bluetooth adapter the call chain stops at null and no proxy is
            // requested.
            BluetoothAdapter.getDefaultAdapter()
                ?.getProfileProxy(appContext, HeadsetServiceListener(this), BluetoothProfile.HEADSET)
        }
        log("Initialized, ready: $isReady")
        // The ready flag goes to the start callback, and its reply reaches completion with the
        // code cast to Int and the message to String.
        SpeechRecognitionServiceStartCallback(ResultCallback2 { code, msg ->
            completion(code as Int, msg as String)
        }).invoke(isReady)
    }

    /** Starts listening on the main thread; done gets 0 once listening, -1 when not ready. */
    fun listen(done: (Int, String) -> Unit) {
        val appContext = context
        // Checked on the caller's thread before posting, so a call that is not ready gets -1 right
        // away.
        if (!isReady || appContext == null) {
            done(-1, STTInitializeError.NotAvailable.message)
            return
        }
        handler.post {
            val speech = recognizer ?: SpeechRecognizer.createSpeechRecognizer(appContext).also {
                it.setRecognitionListener(Listener())
                recognizer = it
            }
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
            speech.startListening(intent)
            // Listening is reported as soon as startListening returns, before the recognizer calls
            // onReadyForSpeech.
            updateListeningState(true)
            log("Start listening")
            done(0, "")
        }
    }

    private inner class Listener : RecognitionListener {
        override fun onReadyForSpeech(params: Bundle?) {}
        override fun onBeginningOfSpeech() {}
        override fun onRmsChanged(rmsdB: Float) {
            handler.post(RmsChangeTask(this@SpeechRecognitionService, rmsdB))
        }

        override fun onBufferReceived(buffer: ByteArray?) {}
        override fun onEndOfSpeech() {
            updateListeningState(false)
        }

        override fun onError(error: Int) {
            log("Recognizer error $error")
            updateListeningState(false)
            // The message holds the code, so error 5 gives "error_5".
            onErrorCallback?.invoke(error, "error_$error")
        }

        override fun onResults(results: Bundle?) = report(results, true)
        override fun onPartialResults(partialResults: Bundle?) = report(partialResults, false)
        override fun onEvent(eventType: Int, params: Bundle?) {}
    }

    private fun report(results: Bundle?, final: Boolean) {
        // A bundle with no recognition texts produces no report.
        val texts = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) ?: return
        val scores = results.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES)
        val result = SpeechRecognitionResult()
        result.finalResult = final
        // One alternate per text, in the recognizer's order. Confidence is set only where the
        // scores array has the same index, so with 3 texts and 2 scores the third alternate gets
        // none.
        result.alternates = texts.mapIndexed { index, text ->
            SpeechRecognitionWords().apply {
                recognizedWords = text
                recognizedPhrases = listOf(text)
                if (scores != null && index < scores.size) confidence = scores[index]
            }
        }
        onSuccessCallback?.invoke(result)
    }
}
