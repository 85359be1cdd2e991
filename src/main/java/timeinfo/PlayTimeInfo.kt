package timeinfo

import time.DeviceTime

/**
 * Device time of the first section a play or download starts from.
 */
class PlayTimeInfo(val time: DeviceTime)

typealias DownloadTimeInfo = PlayTimeInfo
