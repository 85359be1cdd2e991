/*
 * Extends Flutter's StandardMessageCodec with read and write overrides that only call the
 * superclass, so values encode exactly as the standard codec does; SHARED is one reusable
 * instance.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class DeviceManagerMessageCodec : StandardMessageCodec() {
    public override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return super.readValueOfType(type, buffer)
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        super.writeValue(stream, value)
    }

    companion object {
        val SHARED = DeviceManagerMessageCodec()
    }
}
