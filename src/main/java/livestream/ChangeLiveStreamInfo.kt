/*
 * Holds one set of stream encoding parameters with zero or empty defaults, plus two mutable flags:
 * changing (default false) and match (default true). It is not a data class, so equality is by
 * identity, and toString uses labels that differ from the property names.
 */
package livestream

class ChangeLiveStreamInfo(
    val videoWidth: Int = 0,
    val videoHeight: Int = 0,
    val encodeType: String = "",
    val encodeMode: String = "",
    val quality: Int = 0,
    val rate: Int = 0,
    val level: Int = 0,
    val gop: Int = 0,
    var changing: Boolean = false,
    var match: Boolean = true
) {

    override fun toString() =
        "ChangeLiveStreamInfo(dwVideoWith=$videoWidth, dwVideoHeight=$videoHeight," +
            " pEncodeType='$encodeType', pEncodeMode='$encodeMode', dwQuality=$quality, byRate=$rate," +
            " byLevel=$level, usGOP=$gop, isChanging=$changing isMatch=$match)"
}
