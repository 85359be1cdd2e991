/*
 * Answers device information queries through callbacks, taking the device manager as an argument
 * on each call. The access-control, network, time-zone and base-info queries switch to
 * Dispatchers.IO and delegate to top-level task functions; the other queries run on the caller's
 * thread. Resolution and online-channel queries check this actor's in-memory lists first and call
 * the manager only on a miss, passing the actor to the callback object. A missing manager or
 * device is answered with code 100003.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.bean.DeviceConfigInfo
import com.sdk.devicemanager.bean.ChannelOnlineInfo
import com.sdk.devicemanager.bean.DeviceAddMethod
import com.sdk.devicemanager.bean.DeviceBaseInfo
import com.sdk.devicemanager.bean.MainStreamResolution
import com.sdk.devicemanager.bean.SubStreamResolution
import com.sdk.devicemanager.intf.BaseDeviceManager
import com.sdk.devicemanager.net.rpyBean.DefenseStates
import access.DeviceAccessFactory
import logging2.AppLogger
import com.sdk.devicemanager.dao.DeviceInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.sdk.devicemanager.intf.ResultCallback2

class DeviceInfoActor {
    /**
     * Sub-stream resolution entries matched by deviceId and channelIndex; this class only reads
     * the list and hands the actor to SubStreamResolutionCallback.
     */
    val subStreamResolutions = ArrayList<SubStreamResolution>()
    val mainStreamResolutions = ArrayList<MainStreamResolution>()
    /**
     * Online-channel entries matched by deviceId alone; an entry is reused only within 30 seconds
     * of its updateTime.
     */
    val onlineChannels = ArrayList<ChannelOnlineInfo>()
    val defenseStates = ArrayList<DefenseStates>()
    suspend fun getAccessControlConfig(baseDeviceManager: BaseDeviceManager?, deviceId: String,resultCallback2: ResultCallback2) {
        // Each query runs its block on Dispatchers.IO.
        withContext(Dispatchers.IO) { getAccessControlConfigTask(this, baseDeviceManager, deviceId, resultCallback2) }
    }
    suspend fun getDeviceNetInfo(baseDeviceManager: BaseDeviceManager?,
                                 deviceId: String, resultCallback2: ResultCallback2) {
        // Inside each withContext block, this is the CoroutineScope receiver, whereas
        // queryDeviceBaseInfo below passes this@DeviceInfoActor explicitly.
        withContext(Dispatchers.IO) { getDeviceNetInfoTask(this, baseDeviceManager, deviceId, resultCallback2) } }
    suspend fun getDeviceTimeZoneInfo(baseDeviceManager: BaseDeviceManager?, deviceId: String, resultCallback2: ResultCallback2) {
        withContext(Dispatchers.IO) { getDeviceTimeZoneInfoTask(this, baseDeviceManager, deviceId, resultCallback2) }
    }

    //查询设备绑定的设备信息
    suspend fun getDeviceBindInfo(baseDeviceManager: BaseDeviceManager?, deviceId: String, resultCallback2: ResultCallback2) {
        if (baseDeviceManager == null) {
            resultCallback2.invoke(100003, "")
            return
        }
        val bindInfo = baseDeviceManager.fetchDeviceBindInfo(deviceId)
        // Only a non-empty answer without the text noBind counts as success; for example, an empty
        // string or any string containing noBind yields 100003 with an empty string.
        if(bindInfo.isNotEmpty()&&!bindInfo.contains("noBind")) {
            resultCallback2.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, bindInfo)
            return
        }
        resultCallback2.invoke(100003, "")
    }

    //根据设备id查询各通道主码流分辨率
    fun getMainStreamResolution(baseDeviceManager: BaseDeviceManager?, deviceId: String, channelNum: Int, resultCallback2: ResultCallback2) {
        // A cache hit answers 200 without touching the manager, so it works even when
        // baseDeviceManager is null.
        val item = mainStreamResolutions.firstOrNull { it.deviceId == deviceId && it.channelIndex == channelNum }
        if (item != null) {
            resultCallback2.invoke(200, item.resolutionList)
            return
        }
        if (baseDeviceManager == null) {
            resultCallback2.invoke(100003, listOf<Any>())
            return
        }
        baseDeviceManager.fetchMainStreamResolution(
            channelNum, deviceId, MainStreamResolutionCallback(
                this,
                deviceId,
                channelNum,
                resultCallback2
            )
        )
    }
    //根据设备id查询各通道子码流分辨率
    fun getSubStreamResolution(baseDeviceManager: BaseDeviceManager?, deviceId: String, channelNum: Int, resultCallback2: ResultCallback2) {
        val item = subStreamResolutions.firstOrNull { it.deviceId == deviceId && it.channelIndex == channelNum }
        if (item != null) {
            resultCallback2.invoke(200, item.resolutionList)
            return
        }
        if (baseDeviceManager == null) {
            resultCallback2.invoke(100003, listOf<Any>())
            return
        }
        baseDeviceManager.fetchSubStreamResolution(
            channelNum, deviceId, SubStreamResolutionCallback(
                this,
                deviceId,
                channelNum,
                resultCallback2
            )
        )

    }
    //根据设备id查询各通道在线情况
    fun getOnLineChannelsByDeviceId(baseDeviceManager: BaseDeviceManager?, deviceId: String, resultCallback2: ResultCallback2) {
        // A null manager also makes device null here, so both cases answer 100003 with a null
        // payload.
        val device = baseDeviceManager?.findByDeviceId(deviceId)
        if (device == null) {
            AppLogger.logWarning("DeviceInfoManagerActor", "getOnLineChannelsByDeviceId find failed deviceId$deviceId")
            resultCallback2.invoke(100003, null)
            return
        }
        val item = onlineChannels.firstOrNull { deviceId == it.deviceId }
        // Example: an entry updated 20000 ms ago passes the 30000 ms check, but devices added by
        // ACCEPTSHARE or BIND always go to the manager.
        if (item != null && System.currentTimeMillis() - item.updateTime < 30 * 1000) {
            // 有缓存数据并且未过期
            if (device.addType != DeviceAddMethod.ACCEPTSHARE&&device.addType != DeviceAddMethod.BIND) {
                resultCallback2.invoke(200, item.channelList)
                return
            }
        }

        if (baseDeviceManager == null) {
            resultCallback2.invoke(100003, listOf<Any>())
            return
        }
        // The cached item, possibly stale or null, is passed to the callback together with the
        // manager.
        baseDeviceManager.fetchOnlineChannels(
            deviceId, OnlineChannelsCallback(
                item,
                this,
                deviceId,
                baseDeviceManager,
                resultCallback2
            )
        )

    }

    //查询设备详细信息
    fun queryDeviceInfo(baseDeviceManager: BaseDeviceManager?,
                        deviceId: String, resultCallback2: ResultCallback2) {
        val find = baseDeviceManager?.findByDeviceId(deviceId)
        if (find == null) {
            AppLogger.logWarning("DeviceInfoManagerActor", "queryDeviceInfo find failed deviceId$deviceId")
            resultCallback2.invoke(100003, null)
            return
        }

        //分享码添加的设备不进行查询
        if (find.addType == DeviceAddMethod.ACCEPTSHARE||(find.type== DeviceType.ipcDoorbell.num&&find.addType == DeviceAddMethod.BIND)) {
            val deviceInfo = DeviceConfigInfo()
            deviceInfo.plainSn = find.plainSn
            deviceInfo.deviceName = find.name
            deviceInfo.model = find.mode
            deviceInfo.softVer = find.version
            deviceInfo.deviceNo = find.deviceNumber
            deviceInfo.hardVer = find.hardwareVersion
            deviceInfo.kernelVer = find.kernelVersion
            deviceInfo.mcuVer =find.mcuVersion
            deviceInfo.publishDate = find.releaseDate
            AppLogger.logInfo(
                "DeviceInfoManagerActor",
                "deviceInfo = $find"
            )
            resultCallback2.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, deviceInfo)
            return
        }
        // Other devices are queried through a device access; the callback receives the stored
        // record in an ObjectRef, and info must be null or a DeviceConfigInfo for the cast.
        DeviceAccessFactory.createDeviceAccess(deviceId)
            .queryDeviceInfo { code, info ->
                QueryDeviceInfoCallback(
                    Ref.ObjectRef<DeviceInfo?>().also { it.element = find },
                    baseDeviceManager,
                    deviceId,
                    resultCallback2
                )(code, info as DeviceConfigInfo?)
            }
    }
    //查询设备基本信息
    suspend fun  queryDeviceBaseInfo(deviceIds: List<String>, resultCallback2: (Int, Map<String, DeviceBaseInfo?>) -> Unit) = withContext(Dispatchers.IO) { queryDeviceBaseInfo(deviceIds, this@DeviceInfoActor, resultCallback2) }
}
