package com.sdk.common.datadefine.mediautils.bean

/**
 * Numeric codes carried in frame data; changing a value changes how existing data is read, so
 * values must not be renumbered.
 */
class DataDefineConstant {

    /**
     * Frame header type codes; they are compared with a signed Byte, so every value here must stay
     * within 0..127 to match after widening.
     */
    class FrameType {
        companion object {
            const val VIDEO        = 0x00
            const val AUDIO        = 0x01 //音频数据

            const val CMD_FRAME         = 0x02 //命令帧
            const val DIRECT_DISPLAY    = 0x03 //直接显示图片只显示一帧 抓拍用
            const val PREDECOD          = 0x04  //主要用于异常回码的获取
            const val POSINFO           = 0x05  //IVS 智能
            const val MOTION_FRAME      = 0x06  //动检录像 不需要解码和显示 编码端一般不需要发送
            const val FACE_FRAME        = 0x07  //人脸检测数据 不需要解码和显示 编码端一般不需要发送
            const val TARGET_FRAME      = 0x08  //目标检测数据 不需要解码和显示 编码端一般不需要发送
            const val DISPOSABLE_FRAME  = 0x09  //开机关机画面
        }
    }

    class IPFrameType {
        companion object {
            /**
             * -128 is the bit pattern 0x80 as a signed Byte, so it compares equal to byIPFrameType
             * without masking, which 0x80 as an Int would not.
             */
            const val VI_FRAME_TYPE         = -128  //IPC_MS_IFRAM  IBBP时表示I帧
        }
    }

    class StreamType {
        companion object {
            /**
             * Stream type codes start at 1; no stream type uses 0.
             */
            const val LIVE_FIRST_STREAM    = 0x01 //主码流
            const val LIVE_SECOND_STREAM   = 0x02 //子优先
            const val LIVE_SUB_STREAM_2    = 0x03 //双子优先
            const val LIVE_SUB_STREAM_3    = 0x04 //辅助码流3
            const val LIVE_SUB_STREAM_4    = 0x05 //辅助码流4

            const val LIVE_AUDIO_STREAM    = 0x06 //纯音频流
            const val PLAY_STREAM          = 0x07 //回放流
            const val TALKBACK_STREAM      = 0x08 //对讲流
        }
    }

    class AudioFormatType {
        companion object {
            /**
             * The codes skip 0x08, so the AAC codes start at 0x09.
             */
            const val AUDIO_FORMAT_PCM          = 0x00
            const val AUDIO_FORMAT_ALAW         = 0x01  //g711 A
            const val AUDIO_FORMAT_HI_ADPCM     = 0x02  //海思 ADPCM 音频格式
            const val AUDIO_FORMAT_HI_ALAW      = 0x03  //海思 A 律格式
            const val AUDIO_FORMAT_HK711        = 0x04  //hk711 格式
            const val AUDIO_FORMAT_HK722        = 0x05  //hk722 格式
            const val AUDIO_FORMAT_ULAW         = 0x06  //g711 U
            const val AUDIO_FORMAT_HI_ULAW      = 0x07  //海思 U律格式

            const val AUDIO_FORMAT_AAC          = 0x09  //AAC ADTS格式
            const val AUDIO_FORMAT_LATM_AAC     = 0x0A  //AAC LATM格式
        }
    }

    class ResolutionType {
        companion object {
            const val RESOLUTION_TYPE_CIF       = 0
            const val RESOLUTION_TYPE_WD1       = 1
            const val RESOLUTION_TYPE_D1        = 2
            const val RESOLUTION_TYPE_SD        = 3
            const val RESOLUTION_TYPE_720P      = 4
            const val RESOLUTION_TYPE_1080P     = 5
        }
    }
}
