package downloadevent

import com.sdk.deviceaccessoperator.download.bean.DownloadInfo

/** A download task whose state or progress changed. */
class DownloadInfoEvent(val info: DownloadInfo)
