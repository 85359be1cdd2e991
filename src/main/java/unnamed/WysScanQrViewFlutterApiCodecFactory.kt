package unnamed

/**
 * Returns the shared PassthroughMessageCodec2 instance typed as Any; callers cast it.
 */
internal object WysScanQrViewFlutterApiCodecFactory : () -> Any {
    override fun invoke(): Any = PassthroughMessageCodec2.instance
}
