package unnamed

/**
 * Shares the same PassThroughMessageCodecC object with the interface codec factory.
 */
internal object WysSpeechRecognitionFlutterApiCodecFactory : () -> Any {
    override fun invoke(): Any = PassThroughMessageCodecC.SHARED
}
