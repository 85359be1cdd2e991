package recorder

/**
 * A microphone recorder, as the talk and voice-clip code holds it.
 */
interface AudioRecorder {
    fun stopAudio()
}
