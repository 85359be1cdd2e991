package unnamed

internal typealias WysDeviceAccessCodecCallback = () -> Any

/**
 * Returns DelegatingMessageCodec itself rather than building a new codec per call.
 */
internal val wysDeviceAccessCodecCallback: WysDeviceAccessCodecCallback = { DelegatingMessageCodec }
