package unnamed

import io.flutter.plugin.common.StandardMessageCodec

internal typealias WysCryptoCodecCallback = () -> Any

/**
 * Each call builds a new StandardMessageCodec, returned typed only as Any.
 */
internal val wysCryptoCodecCallback: WysCryptoCodecCallback = { StandardMessageCodec() }
