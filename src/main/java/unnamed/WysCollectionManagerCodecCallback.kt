package unnamed

import io.flutter.plugin.common.StandardMessageCodec

internal typealias WysCollectionManagerCodecCallback = () -> Any

/**
 * Each call builds a new StandardMessageCodec, returned typed only as Any.
 */
internal val wysCollectionManagerCodecCallback: WysCollectionManagerCodecCallback = { StandardMessageCodec() }
