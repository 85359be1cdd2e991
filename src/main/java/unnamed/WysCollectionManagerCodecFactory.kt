/*
 * Each call of the factory builds a new StandardMessageCodec, returned typed only as Any.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec

internal typealias WysCollectionManagerCodecFactory = () -> Any

internal val wysCollectionManagerCodecFactory: WysCollectionManagerCodecFactory = { StandardMessageCodec() }
