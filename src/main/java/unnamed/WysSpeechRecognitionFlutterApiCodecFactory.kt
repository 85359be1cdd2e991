package unnamed

/**
 * Shares the same SpeechRecognitionMessageCodec object with the interface codec factory.
 */
internal object WysSpeechRecognitionFlutterApiCodecFactory : () -> Any {
    override fun invoke(): Any = SpeechRecognitionMessageCodec.SHARED
}
