package unnamed

internal typealias WysDeviceAccessCodecCallback = () -> Any

/**
 * Returns DelegatingMessageCodecB itself rather than building a new codec per call.
 */
internal val wysDeviceAccessCodecCallback: WysDeviceAccessCodecCallback = { DelegatingMessageCodecB }
