package app.media

object ByteUtils {
    /**
     * 消除符號位.
     */
    fun toUnsignedLong(x: Int): Long {
        if (x < 0) {
            val b = ByteArray(4)
            for (i in b.indices) {
                val offset = (b.size - 1 - i) * 8
                b[i] = (x ushr offset).toByte()
            }
            return (b[0].toInt() and 0xff shl 24 or (b[1].toInt() and 0xff shl 16)
                    or (b[2].toInt() and 0xff shl 8) or (b[3].toInt() and 0xff)).toLong() and 0xFFFFFFFFL
        } else {
            return x.toLong()
        }
    }

    /**
     * 字節反轉
     */
    fun reverseInt(n: Int): Int {
        return ((n and 255) shl 24 or (n and 65280 shl 8) or (n and 16711680 shr 8)
                or (n and 4278190080.toInt() ushr 24))
    }

    /**
     * 字節數組轉short
     *
     * @param b       字節數組
     * @param posFrom 開始位置
     */
    fun readShortAt(posFrom: Int, b: ByteArray): Short {
        var ret: Short = 0
        for (i in posFrom..posFrom + 2 - 1) {
            ret = (ret.toInt() shl 8).toShort() // Shift value
            // by 8 bits
            ret = (ret.toInt() or (b[posFrom * 2 + 1 - i].toInt() and 0xff)).toShort()
        }
        return ret
    }

    /**
     * 字節數組轉int（小端）
     */
    fun readInt(b: ByteArray): Int {
        var ret = 0
        for (i in 0..4 - 1) {
            ret = ret shl 8 // Shift value by 8 bits
            ret = ret or (b[4 - 1 - i].toInt() and 0xff)
        }
        return ret
    }

    /**
     * 字節數組轉short
     *
     * @param b 字節數組
     */
    fun readShort(b: ByteArray): Short {
        var ret: Short = 0
        for (i in 0..2 - 1) {
            ret = (ret.toInt() shl 8).toShort() // Shift value by 8 bits
            ret = (ret.toInt() or (b[2 - 1 - i].toInt() and 0xff)).toShort()
        }
        return ret
    }

    /**
     * 字節數組移位為int
     *
     * @param posFrom 開始位置
     * @param b       字節數組
     */
    fun readIntAt(posFrom: Int, b: ByteArray): Int {
        var ret = 0
        for (i in posFrom..posFrom + 4 - 1) {
            ret = ret shl 8 // Shift value by 8 bits
            ret = ret or (b[posFrom * 2 + 3 - i].toInt() and 0xff)
        }
        return ret
    }

    /**
     * short 轉byte[]（小端）
     */
    fun shortToBytes(s: Short): ByteArray {
        val buff = ByteArray(2)
        for (i in 0..1) {
            val offset = i * 8
            buff[i] = ((s.toInt() shr offset) and 0xff).toByte()
        }
        return buff
    }
}

/** Callers write `ByteUtils()` as if it were a class; it is the one shared object. */
fun ByteUtils() = ByteUtils
