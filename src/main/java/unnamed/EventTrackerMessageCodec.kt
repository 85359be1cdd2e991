/*
 * Codec that behaves exactly like StandardMessageCodec: each override only calls super, so no
 * custom type bytes are ever read or written.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class EventTrackerMessageCodec : StandardMessageCodec() {
    companion object {
        /**
         * Java sees INSTANCE as a static field.
         */
        @JvmField
        val INSTANCE = EventTrackerMessageCodec()
    }

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return super.readValueOfType(type, buffer)
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        super.writeValue(stream, value)
    }
}
