package stream

/** Receives the frames of a download task's stream, and its end or error code. */
interface StreamTaskObserver {
    fun onStreamError(errCode: Int)

    fun onStreamData(task: Int, data: ByteArray?)
}
