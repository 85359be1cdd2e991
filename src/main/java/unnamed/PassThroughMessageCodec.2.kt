/*
 * Behaves exactly like StandardMessageCodec when reading and writing values, since each override
 * just forwards to the superclass implementation.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object PassThroughMessageCodec : StandardMessageCodec() {
    public override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return super.readValueOfType(type, buffer)
    }

    public override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        super.writeValue(stream, value)
    }
}
