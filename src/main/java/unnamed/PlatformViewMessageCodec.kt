/*
 * StandardMessageCodec subclass whose overrides only forward to super, so its channel carries
 * standard values only.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class PlatformViewMessageCodec : StandardMessageCodec() {
    companion object {
        /**
         * One shared instance, seen from Java as a static field.
         */
        @JvmField
        val instance = PlatformViewMessageCodec()
    }

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return super.readValueOfType(type, buffer)
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        super.writeValue(stream, value)
    }
}
