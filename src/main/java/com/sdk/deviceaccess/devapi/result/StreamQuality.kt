/*
 * Plain holder for one stream resolution option: frame rate, resolution text, encodings, a
 * current-use flag, and a bit-rate array that holds 20 zeros until replaced.
 */
package com.sdk.deviceaccess.devapi.result

import java.util.Arrays

class StreamQuality : BaseResult() {

    var fps: Int = 0
    var value = ""
    var curUse = false
    var enct: String? = null
    var supEnct: String? = null

    var lBitRateStream: IntArray = IntArray(20)

    override fun toString(): String {
        return "StreamQuality(fps=$fps, value=$value, curUse=$curUse, enct=$enct, supEnct=$supEnct, lBitRateStream=${Arrays.toString(lBitRateStream)})"
    }


}
