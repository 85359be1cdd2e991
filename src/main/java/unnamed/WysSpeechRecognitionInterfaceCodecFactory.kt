package unnamed

/**
 * Shares the same PassThroughMessageCodecC object with the Flutter API factory.
 */
internal object WysSpeechRecognitionInterfaceCodecFactory : () -> Any {
    override fun invoke(): Any = PassThroughMessageCodecC.SHARED
}
