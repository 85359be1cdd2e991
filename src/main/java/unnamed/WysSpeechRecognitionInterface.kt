package unnamed


/**
 * The host API that Dart calls on the WysSpeechRecognitionInterface channels; the plugin implements it.
 */
interface WysSpeechRecognitionInterface {
    fun start(callback: (Result<Boolean>) -> Unit)
    fun stop(callback: (Result<Boolean>) -> Unit)
}
