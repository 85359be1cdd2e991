package app.kotlin.compat

import com.sdk.common.datadefine.mediautils.bean.AVPack
import com.sdk.mediacore.ffmpeg.bean.DecodeBean
import com.sdk.mediacore.ffmpeg.model.RecorderModel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Writes the frames of download tasks into MP4 files: one RecorderModel per task, kept under the
 * id that startRecorder gives out.
 */
open class FfmpegProxyImpl {
    val state = RecorderManager()

    val recorderManager: RecorderManager
        get() = state

    /** The same recorders, as the download manager clears them. */
    val store: RecorderManager
        get() = state

    fun startRecorder(decodeBean: DecodeBean): Int {
        val recorderId = state.counter.incrementAndGet()
        decodeBean.decodeId = recorderId
        state.map[recorderId] = RecorderModel().apply { setDecodeBean(decodeBean) }
        return recorderId
    }

    fun writePack(recorderId: Int, pack: AVPack) {
        state.map[recorderId]?.recordFrame(pack)
    }

    class RecorderManager {
        var map = ConcurrentHashMap<Int, RecorderModel>()
        var counter = AtomicInteger()

        val recorders: ConcurrentHashMap<Int, RecorderModel>
            get() = map

        val records: ConcurrentHashMap<Int, RecorderModel>
            get() = map
    }
}
