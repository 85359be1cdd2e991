package unnamed

/**
 * The host API that Dart calls on the WysInstallerDeviceManagerPluginInterface channels and that the
 * installer plugin implements; each answer is the map its callback class builds.
 */
interface WysInstallerDeviceManagerPluginInterface {
    fun getChannelList(deviceId: String, callback: (Result<Map<String, Any?>>) -> Unit)
    fun getDeviceAbilities(deviceId: String, callback: (Result<Map<String, Any?>>) -> Unit)
    fun getMainStreamResolution(deviceId: String, channel: Long, callback: (Result<Map<String, Any?>>) -> Unit)
    fun getPTZCruiseList(deviceId: String, channel: Long, callback: (Result<Map<String, Any?>>) -> Unit)
    fun getPTZPresetList(deviceId: String, channel: Long, callback: (Result<Map<String, Any?>>) -> Unit)
    fun getPlaybackRecDate(channel: Long, startTime: Long, endTime: Long, deviceId: String, callback: (Result<Map<String, Any?>>) -> Unit)
    fun getPlaybackRecEvent(deviceId: String, channel: Long, startTime: Long, endTime: Long, recordType: Long, streamType: Long, callback: (Result<Map<String, Any?>>) -> Unit)
    fun getSubStreamResolution(deviceId: String, channel: Long, callback: (Result<Map<String, Any?>>) -> Unit)
    fun queryDeviceInfo(deviceId: String, callback: (Result<Map<String, Any?>>) -> Unit)
    fun updateDeviceEntries(devices: List<Map<String?, Any?>>)
}
