package unnamed

/**
 * Shares the same SpeechRecognitionMessageCodec object with the Flutter API factory.
 */
internal object WysSpeechRecognitionInterfaceCodecFactory : () -> Any {
    override fun invoke(): Any = SpeechRecognitionMessageCodec.SHARED
}
