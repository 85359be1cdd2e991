/*
 * Supplies a fresh StandardMessageCodec on each call, typed only as Any.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec

internal typealias WysCryptoCodecFactory = () -> Any

internal val wysCryptoCodecFactory: WysCryptoCodecFactory = { StandardMessageCodec() }
