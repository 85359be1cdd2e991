/*
 * Declares the device manager host API that the plugin implements. Almost every method takes a
 * ResultCallback and answers through it, so results can come back after the call returns.
 * startThumbnailService and stopThumbnailService take no callback and give Dart no value. Channel
 * indexes, dates and type codes are typed Long.
 */
package unnamed

import com.zalvolio.wys_device_manager.ResultCallback

/**
 * The host API that Dart calls on the WysDeviceManagerPluginInterface channels; the plugin implements it.
 */
interface WysDeviceManagerPluginInterface {
    /**
     * isAllList follows the callback here, while every other method that takes a callback has it
     * last.
     */
    fun getDeviceList(callback: ResultCallback, isAllList: Boolean)
    fun refreshDeviceDetail(deviceId: String, callback: ResultCallback)
    fun addDeviceWithCode(deviceId: String, securityCode: String, deviceName: String, callback: ResultCallback)
    fun addDeviceWithIpDomain(address: String, port: Long, userName: String, password: String, deviceName: String, callback: ResultCallback)
    fun addDeviceWithSn(sn: String, userName: String, password: String, deviceName: String, callback: ResultCallback)
    fun removeDevice(deviceId: String, callback: ResultCallback)
    fun modifyDevice(deviceId: String, info: Map<String, Any>, callback: ResultCallback)
    fun requestDeviceBasicInfo(deviceId: String, callback: ResultCallback)
    fun coverFetch(deviceId: String, channel: Long, isForce: Boolean, callback: ResultCallback)
    fun checkOnLineStatus(deviceId: String, callback: ResultCallback)
    fun checkRealOnLineStatus(deviceId: String, callback: ResultCallback)
    fun getOnLineChannelsByDeviceId(devId: String, callback: ResultCallback)
    fun deviceRename(deviceId: String, name: String, callback: ResultCallback)
    fun getSubStreamResolution(devId: String, chIndex: Long, callback: ResultCallback)
    fun getPlaybackRecEvent(deviceId: String, channel: Long, searchType: Long, startDate: Long, endDate: Long, pageNo: Long, callback: ResultCallback)
    fun getMergedPlaybackRecEvent(filterInfo: List<Map<String?, Any?>>, startDate: Long, endDate: Long, searchType: Long, callback: ResultCallback)
    /**
     * The argument order differs from getPlaybackRecEvent: deviceId comes after the numeric
     * arguments here, so that order can't be reused when calling this method.
     */
    fun getPlaybackRecDate(typeCode: Long, channel: Long, streamType: Long, deviceId: String, callback: ResultCallback)
    /**
     * Neither this method nor stopThumbnailService takes a callback, so this interface does not
     * report whether the service started or stopped.
     */
    fun startThumbnailService()
    fun stopThumbnailService()
    fun getThumbnail(devId: String, chIndex: Long, streamType: Long, compress: Boolean, forceRefresh: Boolean, params: Map<String, Any>, callback: ResultCallback)
    fun getDeviceTimeZoneInfo(deviceId: String, callback: ResultCallback)
    fun setDeviceTimeZoneInfo(deviceId: String, timeZoneInfo: String, callback: ResultCallback)
    fun getDeviceNetInfo(devId: String, callback: ResultCallback)
    fun getAccessControlConfig(deviceId: String, callback: ResultCallback)
    fun setAccessControlConfig(deviceId: String, isHid: Boolean, callback: ResultCallback)
    fun modifyChannelName(channelIndex: Long, devId: String, name: String, callback: ResultCallback)
    fun getDeviceBindInfo(devId: String, callback: ResultCallback)
    /**
     * chIndex is a String here, while getSubStreamResolution and getThumbnail take the channel
     * index as a Long.
     */
    fun isShareDevHaveAuthority(devId: String, chIndex: String, isIpc: Boolean, callback: ResultCallback)
    fun configImportDevicesNotify(deviceIds: List<String>, isAdd: Boolean, isTest: Boolean, callback: ResultCallback)
    fun devicesPushSubscribe(type: String, callback: ResultCallback)
}
