package support

import com.sdk.deviceaccessoperator.deviceCloud.business.data.VideoRefreshMode
import com.sdk.deviceaccessoperator.deviceCloud.business.inf.WysAbsCloudBusinessHandler

/**
 * Asks the handler's client for the list again: VRM_CurrentVideo renews the current slices' urls,
 * VRM_MoreVideo appends the next ones. onUpdate runs first; resultCallback gets whether a list came
 * back.
 */
fun WysAbsCloudBusinessHandler.refreshVideo(
    taskId: Int,
    mode: VideoRefreshMode = VideoRefreshMode.VRM_MoreVideo,
    onUpdate: (() -> Unit)? = null,
    resultCallback: (Boolean) -> Unit
) {
    onUpdate?.invoke()
    updateVideoList(taskId, mode, null) { hasData -> resultCallback(hasData) }
}
