package support

import com.sdk.deviceaccessoperator.deviceCloud.business.data.VideoRefreshMode
import com.sdk.deviceaccessoperator.deviceCloud.business.inf.WysAbsCloudBusinessHandler

/**
 * Asks the handler's client for the list again: REFRESH renews the current slices' urls, MORE
 * appends the next ones. onUpdate runs first; resultCallback gets whether a list came back.
 */
fun WysAbsCloudBusinessHandler.refreshVideo(
    taskId: Int,
    mode: VideoRefreshMode = VideoRefreshMode.MORE,
    onUpdate: (() -> Unit)? = null,
    resultCallback: (Boolean) -> Unit
) {
    onUpdate?.invoke()
    updateVideoList(taskId, mode, null) { hasData -> resultCallback(hasData) }
}
