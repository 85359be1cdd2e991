package unnamed

/**
 * Returns the shared PlatformViewMessageCodec instance typed as Any; callers cast it.
 */
internal object WysScanQrViewFlutterApiCodecFactory : () -> Any {
    override fun invoke(): Any = PlatformViewMessageCodec.instance
}
