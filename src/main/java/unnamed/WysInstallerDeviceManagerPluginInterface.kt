package unnamed

import callbacks.ResultCallback
import com.sdk.func.installerdevicemanager.dao.DeviceInfo

/**
 * The host API that Dart calls on the WysInstallerDeviceManagerPluginInterface channels; the plugin implements it.
 */
interface WysInstallerDeviceManagerPluginInterface {
    fun getChannelList(deviceId: String, callback: (Result<List<Channel>>) -> Unit)
    fun getDeviceAbilities(deviceId: String, callback: (Result<Map<String?, Any?>>) -> Unit)
    fun getMainStreamResolution(deviceId: String, channel: Long, callback: (Result<Map<String?, Any?>>) -> Unit)
    fun getPTZCruiseList(deviceId: String, channel: Long, callback: (Result<List<PTZCruiseItem?>>) -> Unit)
    fun getPTZPresetList(deviceId: String, channel: Long, callback: (Result<List<PTZPresetItem?>>) -> Unit)
    fun getPlaybackRecDate(channel: Long, startTime: Long, endTime: Long, deviceId: String, callback: (Result<List<RecordDateItem?>>) -> Unit)
    fun getPlaybackRecEvent(deviceId: String, channel: Long, startTime: Long, endTime: Long, recordType: Long, streamType: Long, callback: (Result<List<RecordEventItem?>>) -> Unit)
    fun getSubStreamResolution(deviceId: String, channel: Long, callback: (Result<Map<String?, Any?>>) -> Unit)
    fun queryDeviceInfo(deviceId: String, callback: (Result<DeviceInfo?>) -> Unit)
    fun updateDeviceEntries(devices: List<Map<String?, Any?>>)
}
