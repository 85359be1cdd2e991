/*
 * Extends Flutter's StandardMessageCodec so RecordFile values can cross the channel. Writing emits
 * tag byte 0x81 followed by the record's seven fields as a standard list, and reading that tag
 * decodes the list back in the same field order. All other values fall through to the standard
 * encoding, so both sides must agree on the tag and the field positions.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object FaceMessageCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
           0x81.toByte() -> {
                // If the tagged value is not a list, the safe cast yields null and the codec
                // returns null instead of throwing.
                return (readValue(buffer) as? List<Any?>)?.let {
                    // Integers arrive as Int when they fit in 32 bits and as Long otherwise, so
                    // each time field is widened to Long; for example, 1500 arrives as Int and
                    // becomes 1500L.
                    RecordFile(
                        resourceId = it[0] as String,
                        filePath = it[1] as String,
                        fileName = it[2] as String,
                        coverImagePath = it[3] as String,
                        startTime = it[4].let { if (it is Int) it.toLong() else it as Long },
                        endTime = it[5].let { if (it is Int) it.toLong() else it as Long },
                        actualDuration = it[6].let { if (it is Int) it.toLong() else it as Long }
                    )
                }
           }
           else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
           is RecordFile -> {
                stream.write(0x81)
                writeValue(stream, listOf(
                    value.resourceId,
                    value.filePath,
                    value.fileName,
                    value.coverImagePath,
                    value.startTime,
                    value.endTime,
                    value.actualDuration
                ))
           }
           else -> super.writeValue(stream, value)
        }
    }
}
