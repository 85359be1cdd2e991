/*
 * Turns one raw device buffer into an AVPack, or null when the stream and frame type pair is not
 * handled. The buffer is read in a fixed order: stream head, frame head, then byExtInfoLen bytes
 * of extension info, then the frame payload. Video frames may also carry TLV records after a
 * 4-byte-aligned payload. parseAVPack reads both headers, fills in whichever timestamp is zero,
 * and then picks the video, audio or target builder. Each payload copy goes through
 * copyFrameData's bounds check.
 */
package app.media

import com.sdk.common.datadefine.mediautils.bean.AVPack
import com.sdk.common.datadefine.mediautils.bean.AdditionalFaceAndTemperatureInfo
import com.sdk.common.datadefine.mediautils.bean.FrameAudioExtensionInfo
import com.sdk.common.datadefine.mediautils.bean.FrameHeadInfo
import com.sdk.common.datadefine.mediautils.bean.FrameVideoExtensionInfo
import com.sdk.common.datadefine.mediautils.bean.StreamHeadInfo
import com.sdk.common.datadefine.mediautils.bean.TLVBean
import com.sdk.common.datadefine.mediautils.bean.TargetHead
import com.sdk.common.datadefine.mediautils.bean.TargetInfo
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import logging2.AppLogger

object AVPackParser {

    // "H264" 的小端編碼標識
    val videoCodecTag = 'H'.code or
            ('2'.code shl 8) or
            ('6'.code shl 16) or
            ('4'.code shl 24)

    /**
     * Only the frame-type-8 branch catches exceptions. Other failures, such as the
     * IndexOutOfBoundsException from copyFrameData, reach the caller.
     */
    fun parseAVPack(iChannelId: Int, pData: ByteArray): AVPack? {
        val iStreamHead = StreamHeadInfo.deserialize(pData, 0)
        var offset: Int = StreamHeadInfo.GetStructSize()

        val iFrame = FrameHeadInfo.deserialize(pData, offset)

        // Whichever of the two times is zero is converted from the other. If both are zero, the
        // device time is converted from the zero ECMS time.
        if (iFrame.ftDevTime.GetTime() == 0L) {
            iFrame.ftDevTime = iFrame.ftECMSTime.utc2DevTime()
        } else if (iFrame.ftECMSTime.GetTime() == 0L) {
            iFrame.ftECMSTime = iFrame.ftDevTime.dev2UtcTime()
        }
        offset += FrameHeadInfo.getStructSize()

        // Stream types 1 and 2 take only frame type 0, as video. Types 7 and 3 branch on frame
        // type. Types 6 and 8 take only frame type 1, as speech audio.
        return when (iStreamHead.byStreamType.toInt()) {
            1, 2 -> {
                if (iFrame.byFrameType != 0.toByte()) {
                    AppLogger.logDebug(
                        "parseAVPack",
                        "frame type is invalidate, iFrame.byFrameType:" + iFrame.byFrameType.toInt()
                    )
                    return null
                }
                // This value becomes the packet's stream type: stream type 2 gives 1 and stream
                // type 1 gives 0.
                val i265: Int = if (iStreamHead.byStreamType == 2.toByte()) 1 else 0
                createVideoPack(pData, offset, iStreamHead, iFrame, iChannelId, i265)
            }

            7, 3 -> {
                when (iFrame.byFrameType.toInt()) {
                    0, 4 -> {
                        // Here the raw stream type (7 or 3) is passed through unchanged as the
                        // packet's stream type.
                        createVideoPack(pData, offset, iStreamHead, iFrame, iChannelId, iStreamHead.byStreamType.toInt())
                    }

                    1 -> {
                        createAudioPack(pData, offset, iStreamHead, iFrame, iChannelId, false)
                    }

                    8 -> {
                        // Target records start after the extension info: one TargetHead, then
                        // byTargetNum TargetInfo structs back to back. For example, with
                        // byExtInfoLen 16 and two targets, the structs are read at offset+16+head
                        // size and one struct size later.
                        var offsetV = offset
                        if (iFrame.byExtInfoLen > 0) {
                            offsetV += iFrame.byExtInfoLen
                        }
                        try {
                            val tagertHead = TargetHead.deserialize(pData, offsetV)
                            offsetV += TargetHead.getStructSize()
                            val targetInfoList = arrayListOf<TargetInfo>()
                            // A null target count gives an empty list. Each target is stamped with
                            // the frame's device time as localPts.
                            for (i2 in 0 until (tagertHead.byTargetNum?.toInt() ?: 0)) {
                                val info = TargetInfo.deserialize(pData, offsetV)
                                info.localPts = iFrame.ftDevTime.GetTime()
                                targetInfoList.add(info)
                                offsetV += TargetInfo.getStructSize()
                            }
                            // The target packet has no payload bytes but still reports
                            // dwRealFrameLen as its length, and it is not flagged as a key frame.
                            AVPack(
                                iStreamHead.byStreamType.toInt(),
                                iChannelId,
                                byteArrayOf(),
                                iFrame.dwRealFrameLen,
                                iFrame.ftDevTime.GetTime(),
                                false,
                                0,
                                0,
                                iFrame.ftECMSTime.GetTime(),
                                iStreamHead.dwSendFrameIndex,
                                0,
                                0,
                                iFrame.byIPFrameType.toInt(),
                                iFrame.byFrameType.toInt(),
                                ArrayList(),
                                0,
                                targetInfoList
                            )
                        } catch (e: Exception) {
                            // Any read failure while walking the target records drops the whole
                            // frame.
                            e.printStackTrace()
                            AppLogger.logInfo("parseAVPack", "targetInfo Exception = " + e.message)
                            null
                        }
                    }

                    else -> {
                        null
                    }
                }
            }

            6, 8 -> {
                if (iFrame.byFrameType != 1.toByte()) {
                    AppLogger.logDebug(
                        "parseAVPack",
                        "frame type is invalidate, iFrame.byFrameType:" + iFrame.byFrameType.toInt()
                    )
                    return null
                }
                createAudioPack(pData, offset, iStreamHead, iFrame, iChannelId, true)
            }

            else -> {
                AppLogger.logDebug("parseAVPack", "stream type is invalidate, iHeaderInfo.byStreamType:" + iStreamHead.byStreamType.toInt())
                null
            }
        }
    }

    /**
     * The extension is read only when byExtInfoLen > 0, and the offset then moves by byExtInfoLen
     * rather than by the struct size. audioSamples is 0 when there is no extension. The key-frame
     * flag is always true for audio packs.
     */
    fun createAudioPack(
        pData: ByteArray,
        nOffset: Int,
        iStreamHead: StreamHeadInfo,
        iFrame: FrameHeadInfo,
        iChannelId: Int,
        isSpeech: Boolean
    ): AVPack {
        var offset = nOffset
        val byteNothing = byteArrayOf()
        var iAudio: FrameAudioExtensionInfo? = null
        var audioSamples = 0
        var samplesPerSec = 0
        if (iFrame.byExtInfoLen > 0) {
            iAudio = FrameAudioExtensionInfo.deserialize(pData, offset)
            offset += iFrame.byExtInfoLen
        }
        // Encode types 9 and 10 both become 9, while other types pass through. For example, 10
        // gives 9 and 5 gives 5.
        if ((null != iAudio && iAudio.wAudioEncodeType.toInt() == 9)
            || (null != iAudio && iAudio.wAudioEncodeType.toInt() == 10)
        ) {
            audioSamples = 9
        } else {
            if (null != iAudio) {
                audioSamples = iAudio.wAudioEncodeType.toInt()
            }
        }
        // Both branches call copyFrameData, so a negative length still throws from its bounds
        // check. A zero length yields the empty array.
        val realData: ByteArray = if (iFrame.dwRealFrameLen > 0) {
            copyFrameData(pData, offset, iFrame.dwRealFrameLen.toLong())
        } else {
            copyFrameData(pData, offset, iFrame.dwRealFrameLen.toLong())
            byteNothing
        }
        if (isSpeech) {
            // Only speech packs get a rate: the extension's dwSamplesPerSec, or 8000 when no
            // extension was read. Other audio keeps 0.
            samplesPerSec = iAudio?.dwSamplesPerSec ?: 8000
        }
        return AVPack(
            iStreamHead.byStreamType.toInt(),
            iChannelId,
            realData,
            iFrame.dwRealFrameLen.toInt(),
            iFrame.ftDevTime.GetTime(),
            true,
            0,
            0,
            iFrame.ftECMSTime.GetTime(),
            iStreamHead.dwSendFrameIndex,
            0,
            audioSamples,
            iFrame.byIPFrameType.toInt(),
            iFrame.byFrameType.toInt(),
            ArrayList(),
            samplesPerSec
        )
    }

    /**
     * Reads the optional video extension and copies the payload. It then walks the TLV records
     * that follow the aligned payload, keeping only face-and-temperature records whose element
     * size matches that struct.
     */
    fun createVideoPack(
        data: ByteArray,
        offset: Int,
        iStreamHead: StreamHeadInfo,
        iFrame: FrameHeadInfo,
        iChannelId: Int,
        iStreamType: Int
    ): AVPack {
        var iVideo: FrameVideoExtensionInfo? = null
        var is265 = false
        //手动解码
        val byteNothing = byteArrayOf()
        var mOffset: Int = offset
        var width: Short = 0
        var height: Short = 0
        // The codec counts as non-H264 when the extension's encode tag differs from videoCodecTag
        // or the extension is null. Without extension info, is265 stays false and width and height
        // stay 0.
        if (iFrame.byExtInfoLen > 0) {
            iVideo = FrameVideoExtensionInfo.deserialize(data, offset, iFrame.byExtInfoLen.toInt())
            mOffset += iFrame.byExtInfoLen
            is265 = if (null != iVideo) {
                iVideo.dwVideoEncodeType != videoCodecTag
            } else {
                true
            }
            width = iVideo?.swVideoWidth ?: 0
            height = iVideo?.swVideoHeight ?: 0
        }
        val realData = if (iFrame.dwRealFrameLen > 0) {
            copyFrameData(data, mOffset, iFrame.dwRealFrameLen.toLong())
        } else {
            copyFrameData(data, mOffset, iFrame.dwRealFrameLen.toLong())
            byteNothing
        }
        // A frame is a key frame when the stream head's flag is 1; otherwise only when
        // byIPFrameType is 0x80.
        val currentIsKeyFrame: Boolean = if (iStreamHead.byIsKeyFrame == 1.toByte()) {
            true
        } else iFrame.byIPFrameType == 0x80.toByte()
        // 幀數據按 4 字節對齊
        val alignedFrameLen = (iFrame.dwRealFrameLen / 4 + if (iFrame.dwRealFrameLen % 4 != 0) 1 else 0) * 4
        // For example, dwRealFrameLen 10 gives 10/4 = 2 plus 1 for the remainder, so 12 bytes.
        // mOffset then points at the first TLV header.
        mOffset += alignedFrameLen
        // The bytes left for TLV records are dwBufferLen minus the frame head size, the extension
        // length and the aligned payload. For example, 120 - 40 - 16 - 12 leaves 52.
        var dwRemainLen = (iStreamHead.dwBufferLen - alignedFrameLen - iFrame.byExtInfoLen - FrameHeadInfo.getStructSize()).toLong()
        var offsetV = mOffset
        var vectTlvDescriptor: ArrayList<TLVBean>? = null
        // The loop runs while a whole TLV header still fits. It stops early when a record's
        // declared total would overrun what remains.
        while (dwRemainLen > 0 && dwRemainLen - TLVBean.getStructSize() >= 0) {
            val itlvbean = TLVBean.deserialize(data, offsetV, 0)
            // A record's full size is its header plus usNumber * dwSize. For example, an 8-byte
            // header with 2 elements of 20 bytes gives 48.
            val allSize: Long = (TLVBean.getStructSize() + itlvbean.usNumber * itlvbean.dwSize).toLong()
            if (allSize > dwRemainLen) {
                break
            }
            offsetV += TLVBean.getStructSize()
            dwRemainLen -= allSize
            if (itlvbean.usNumber > 0) {
                // Records of other types, or with a mismatched dwSize, are stepped over at the end
                // of this block and never reach the output list.
                if (itlvbean.ucType == TLVBean.ADDITIONAL_DATA_TYPE_FACE_AND_TEMPERATURE_INFO.toByte() && itlvbean.dwSize == AdditionalFaceAndTemperatureInfo.getStructSize()) {
                    var faceOffset = offsetV
                    for (i in 0 until itlvbean.usNumber) {
                        val faceInfo = AdditionalFaceAndTemperatureInfo.deserialize(data, faceOffset, 0)
                        faceOffset += AdditionalFaceAndTemperatureInfo.getStructSize()
                        // 這裡設置溫度單位，攝氏度轉換為華氏度
                        val tempUnit = "Fahrenheit".lowercase(Locale.getDefault())
                        if ("centigrade".equals(tempUnit, ignoreCase = true) && faceInfo.byTempUnitsType == (0).toByte()) {
                            faceInfo.byTempUnitsType = 1
                            var temperature = BigDecimal.valueOf((faceInfo.nTemperature / 100.0f).toDouble())
                                .setScale(1, RoundingMode.HALF_UP).toFloat()
                            if (temperature != 0f) {
                                temperature = BigDecimal.valueOf((temperature * 1.8f + 32).toDouble()).setScale(1, RoundingMode.HALF_UP).toFloat()
                            }
                            faceInfo.nTemperature = (temperature * 100).toInt()
                        }
                        // Each decoded face record is appended to its TLV bean's dataList.
                        itlvbean.dataList.add(faceInfo)
                    }
                    // The list is created only when a matching record exists. Otherwise the pack
                    // gets a fresh empty list.
                    if (vectTlvDescriptor == null) {
                        vectTlvDescriptor = arrayListOf()
                    }
                    vectTlvDescriptor.add(itlvbean)
                }
                // The offset moves past every record's elements, whether decoded or not, so the
                // next header is read at the right place.
                offsetV += itlvbean.usNumber * itlvbean.dwSize
            }
        }
        // For video packs, the is265 flag takes the argument slot where audio packs put
        // audioSamples.
        return AVPack(
            iStreamType,
            iChannelId,
            realData,
            iFrame.dwRealFrameLen.toInt(),
            iFrame.ftDevTime.GetTime(),
            currentIsKeyFrame,
            width.toInt(),
            height.toInt(),
            iFrame.ftECMSTime.GetTime(),
            iStreamHead.dwSendFrameIndex,
            0,
            if (is265) 1 else 0,
            iFrame.byIPFrameType.toInt(),
            iFrame.byFrameType.toInt(),
            vectTlvDescriptor ?: arrayListOf()
        )
    }

    /**
     * Length is a Long, so the bounds check cannot overflow, and toInt is in range once the check
     * passes. For example, with size 100, offset 90 and length 20, since 20 > 10 this throws.
     */
    private fun copyFrameData(src: ByteArray, offset: Int, length: Long): ByteArray {
        if (length < 0 || offset < 0 || offset > src.size || length > (src.size - offset).toLong()) {
            throw IndexOutOfBoundsException("frame length $length at offset $offset exceeds buffer size ${src.size}")
        }
        if (length == 0L) {
            return byteArrayOf()
        }
        return src.copyOfRange(offset, offset + length.toInt())
    }
}
