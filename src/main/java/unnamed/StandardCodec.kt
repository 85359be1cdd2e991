/*
 * Acts as a singleton codec whose overrides add no custom types. Every type byte and every value
 * falls through to StandardMessageCodec, so it encodes exactly as that codec does.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class StandardCodec private constructor() : StandardMessageCodec() {
    companion object {
        val INSTANCE = StandardCodec()
    }

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            else -> super.writeValue(stream, value)
        }
    }
}
