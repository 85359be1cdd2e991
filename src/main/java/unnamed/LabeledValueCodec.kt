/*
 * Adds PurchaseChannel to Flutter's StandardMessageCodec under tag byte 0x80. It writes sn and
 * channelIndex as a two-element standard list and rebuilds the object from that list when the tag
 * is read, while every other value uses the standard encoding.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object LabeledValueCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
           0x80.toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    // channelIndex may arrive as Int or Long depending on its size, and it is
                    // widened to Long.
                    PurchaseChannel(
                        sn = it[0] as String,
                        channelIndex = it[1].let { if (it is Int) it.toLong() else it as Long }
                    )
                }
           }
           else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
           is PurchaseChannel -> {
                stream.write(0x80)
                writeValue(stream, listOf(
                    value.sn,
                    value.channelIndex
                ))
           }
           else -> super.writeValue(stream, value)
        }
    }
}
