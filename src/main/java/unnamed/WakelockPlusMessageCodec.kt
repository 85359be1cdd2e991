/*
 * Extends Flutter's standard codec with two custom types. Writing an IsEnabledMessage or
 * ToggleMessage emits a marker byte followed by its flag passed through ResultWrapper.wrap.
 * Reading maps the marker back to a new message built from element 0 of the decoded list.
 */
package unnamed

import cm.ResultWrapper
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object WakelockPlusMessageCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            (-128).toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    IsEnabledMessage(it[0] as Boolean?)
                }
            }
            (-127).toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    ToggleMessage(it[0] as Boolean?)
                }
            }
            else -> super.readValueOfType(type, buffer)
        }
    }
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is IsEnabledMessage -> {
                stream.write(128)
                writeValue(stream, ResultWrapper.wrap(value.enabled))
            }
            is ToggleMessage -> {
                stream.write(129)
                writeValue(stream, ResultWrapper.wrap(value.enable))
            }
            else -> super.writeValue(stream, value)
        }
    }
}
