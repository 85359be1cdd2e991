/*
 * Extends the standard codec with one enum, WebViewActionHandleType, sent as type byte 129
 * followed by its rawValue in standard encoding. Every other value and type byte goes to
 * StandardMessageCodec.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class WebViewActionHandleTypeCodec : StandardMessageCodec() {
    companion object {
        @kotlin.jvm.JvmField
        val INSTANCE = WebViewActionHandleTypeCodec()
    }

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            129.toByte() -> {
                // A null value, or a raw value with no matching constant, decodes to null rather
                // than throwing.
                return (readValue(buffer) as Int?)?.let {
                    WebViewActionHandleType.values().firstOrNull { value -> value.rawValue == it }
                }
            }
            else -> {
                super.readValueOfType(type, buffer)
            }
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is WebViewActionHandleType -> {
                // Must match the byte checked in readValueOfType.
                stream.write(129)
                writeValue(stream, value.rawValue)
            }
            else -> {
                super.writeValue(stream, value)
            }
        }
    }
}
