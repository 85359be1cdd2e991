/*
 * Encodes and decodes channel values exactly as StandardMessageCodec does, since both overrides
 * only call the superclass.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object DelegatingMessageCodec : StandardMessageCodec() {

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return super.readValueOfType(type, buffer)
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
            super.writeValue(stream, value)
    }
}
