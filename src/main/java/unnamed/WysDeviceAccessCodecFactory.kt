package unnamed

internal typealias WysDeviceAccessCodecFactory = () -> Any

/**
 * Returns DelegatingMessageCodec itself rather than building a new codec per call.
 */
internal val wysDeviceAccessCodecFactory: WysDeviceAccessCodecFactory = { DelegatingMessageCodec }
