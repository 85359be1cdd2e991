/*
 * Message codec that adds no types of its own: both overrides pass every value and type byte to
 * StandardMessageCodec unchanged.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object AlbumMessageCodec : StandardMessageCodec() {
    override fun writeValue(stream: ByteArrayOutputStream, o: Any?) {
        super.writeValue(stream, o)
    }
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return super.readValueOfType(type, buffer)
    }
}
