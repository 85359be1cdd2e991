/*
 * Supported sample rates in hertz, each entry carrying its rate value.
 */
package com.sdk.mediacore.audio.bean

/**
 * 音频采样率
 */
enum class AudioFormatSample(var sample:Int) {

    AUDIO_FORMAT_SAMPLE_4000(4000),

    AUDIO_FORMAT_SAMPLE_8000(8000),

    AUDIO_FORMAT_SAMPLE_16000(16000);
}
