/*
 * Keeps an in-memory device list behind one ReentrantLock and saves the whole list through
 * DeviceFileStore under a storage key supplied by the subclass. Adding and removing devices also
 * notify the registered listeners. Lookups go through getDeviceListWithDefense, which reloads the
 * list from storage when it is empty and returns copies with per-channel defense state taken from
 * the DeviceManager hook's actor. Callers change those copies and write them back with
 * saveDevicesToStorage, which replaces entries by deviceId. Channel rename and doorbell
 * access-control commands go through device access objects and report integer result codes to
 * callbacks.
 */
package com.sdk.devicemanager.intf

import android.content.Context
import access.DeviceAccessFactory
import app.util.ConcatAndCallUtils
import app.device.RenameChannelCmd
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.bean.DevAccessControlConfig
import com.sdk.devicemanager.bean.ChannelInfo
import com.sdk.devicemanager.bean.DeviceAddMethod
import com.sdk.devicemanager.bean.DeviceModifyKey
import com.sdk.devicemanager.bean.OnlineStatus
import com.sdk.devicemanager.dao.DeviceInfo
import com.sdk.devicemanager.impl.CloudOperater
import com.sdk.devicemanager.impl.DeviceManager
import com.sdk.devicemanager.impl.DeviceOperatorRequester
import com.sdk.devicemanager.net.rpyBean.DefenseStates
import com.sdk.devicemanager.utils.DeviceFileStore
import devicecommand.GetAccessControlConfigRequest
import devicecommand.SetAccessControlConfigRequest
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.AppLogger

abstract class BaseDeviceManager(val devicesHook: DeviceManagerObserver) {

    var context: Context? = null
    val lock = ReentrantLock()
    val devices = ArrayList<DeviceInfo>()
    /**
     * Points to the same list object as devices, so a change through either name is a change to
     * both.
     */
    val deviceList: ArrayList<DeviceInfo> = this.devices
    val rpcClient = CloudOperater()
    val eventNotifier = DeviceOperatorRequester()
    /**
     * Last-seen timestamp in milliseconds per deviceId, read by isOfflineTimeout; a missing key
     * counts as 0.
     */
    val lastSeenTimes: HashMap<String, Long> = HashMap()
    val listeners: ArrayList<DeviceChangeListen> = ArrayList()

    // 在设备列表锁内执行
    inline fun <T> runLocked(block: () -> T): T {
        // The lock is reentrant, so nested calls from the same thread do not deadlock, such as
        // findByPlainSn calling getDeviceListWithDefense, which locks again.
        lock.lock()
        try {
            return block()
        } finally {
            lock.unlock()
        }
    }

    // 查询设备绑定信息
    abstract suspend fun fetchDeviceBindInfo(deviceId: String): String

    // 查询设备网络信息
    abstract suspend fun fetchDeviceNetInfo(deviceId: String, callback: ResultCallback2)

    // 查询设备时区
    abstract suspend fun fetchDeviceTimeZoneInfo(deviceId: String, callback: ResultCallback2)

    // 查询子码流分辨率
    abstract fun fetchSubStreamResolution(channelIndex: Int, deviceId: String, callback: ResultCallback2)
    abstract suspend fun modifyDevice(deviceId: String, key: DeviceModifyKey, callback: ResultCallback)

    // 修改通道名
    fun modifyChannelName(deviceID: String, chlId: Int, name: String, cb: (Int) -> Unit) {
        // findByDeviceId returns a copy, so the rename callback edits that copy and puts it back
        // in the list through saveDevicesToStorage.
        val info = findByDeviceId(deviceID)
        if (info == null) {
            // An unknown deviceID gets code 100003 and no command is sent.
            cb.invoke(100003)
            return
        }
        val access = DeviceAccessFactory.createDeviceAccess(deviceID)
        // Runs when the command reports back and updates the stored channel name whatever the code
        // is; a chlId that is not in channelList skips the save.
        val callback = { code: Int ->
            info.channelList?.find { it.chlIndex == chlId }?.let {
                it.chlName = name
                saveDevicesToStorage(listOf(info))
            }
            cb.invoke(code)
        }
        RenameChannelCmd(chlId, name, callback).also {
            access.cmdController.sendCmd(access.deviceId, it)
        }
    }

    abstract fun getStorageKey(): String

    fun saveDevicesToStorage(newlyUpdatedDevices: List<DeviceInfo>) {
        // Drops every stored entry whose deviceId appears in the input, then appends the inputs,
        // so updated devices move to the end; [A,B,C] saved with [B'] becomes [A,C,B'].
        runLocked {
            val updatedDeviceIds: List<String> = newlyUpdatedDevices.map { it.deviceId }
            val devicesToUpdate =
                this.deviceList.filter { it.deviceId in updatedDeviceIds }
            this.deviceList.removeAll(devicesToUpdate)
            this.deviceList.addAll(newlyUpdatedDevices)
            DeviceFileStore.saveDeviceList(
                storageKey = getStorageKey(),
                deviceList = this.deviceList
            )
        }
    }

    // 添加设备
    fun addDevice(device: DeviceInfo) {
        // No duplicate check is made: adding a deviceId that is already present leaves two
        // entries. Listeners run while the lock is still held.
        runLocked {
            this.deviceList.add(device)
            DeviceFileStore.saveDeviceList(
                storageKey = this.getStorageKey(),
                deviceList = this.deviceList
            )
            for (j in this.listeners) {
                val change = (j as? DeviceChangeListen) ?: throw NullPointerException()
                change.onDeviceListChanged()
            }
        }
    }

    fun findByPlainSn(plainSn: String): DeviceInfo? {
        return runLocked {
            // Searches the copies from getDeviceListWithDefense, so the result is not the stored
            // object.
            getDeviceListWithDefense().find { it.plainSn == plainSn }
        }
    }

    /**
     * 判断是否存在序列号相同、但添加方式不在给定列表中的设备。
     *
     * @param plainSn 需要检查的序列号。
     * @param types 需要排除的DeviceAddMethod添加方式。
     * @return 如果存在，则返回true。
     */
    fun hasSameSnWithOtherAddType(plainSn: String, types: List<DeviceAddMethod>): Boolean {
        return if (plainSn.isEmpty()) {
            // 没有序列号的设备不能比较
            false
        } else {
            // Requires devicesHook to be a DeviceManager; any other observer makes this cast throw
            // ClassCastException.
            val distinctDevices = (devicesHook as DeviceManager).getDistinctDevices()
            distinctDevices.filter {
                it.plainSn == plainSn && it.addType !in types
            }.isNotEmpty()
        }
    }

    /**
     * 使用给定的设备SN查找并返回匹配的设备信息。
     *
     * @param sn 设备的SN。
     * @return DeviceInfo 如果找到匹配的设备则返回该设备信息，否则返回null。
     */
    fun findBySn(sn: String): DeviceInfo? {
        return runLocked {
            getDeviceListWithDefense().find {
                it.sn == sn
            }
        }
    }

    // 设置设备时区
    abstract suspend fun setDeviceTimeZone(deviceId: String, timeZone: String, callback: ResultCallback)

    // 删除设备
    abstract suspend fun unbindDevice(deviceId: String, callback: ResultCallback)

    // 刷新设备详情
    abstract suspend fun refreshDeviceDetail(deviceId: String, type: DeviceType, callback: ResultCallback)

    // 查询主码流分辨率
    abstract fun fetchMainStreamResolution(channelIndex: Int, deviceId: String, callback: ResultCallback2)

    // 查询在线通道
    abstract fun fetchOnlineChannels(deviceId: String, callback: ResultCallback2)

    fun removeDevice(deviceId: String) {
        runLocked {
            // Listeners are notified and the list is saved only when at least one entry matched.
            val toRemove = this.deviceList.filter { it.deviceId == deviceId }
            if (toRemove.isNotEmpty()) {
                this.deviceList.removeAll(toRemove)
                // The timestamp is set to 0 rather than deleted, so isOfflineTimeout reports true
                // for this id afterwards.
                this.lastSeenTimes[deviceId] = 0L
                DeviceFileStore.saveDeviceList(
                    storageKey = this.getStorageKey(),
                    deviceList = this.deviceList
                )
                val listenerIterator = this.listeners.iterator()
                while (listenerIterator.hasNext()) {
                    val listener = listenerIterator.next();
                    listener?.onDeviceListChanged() ?: throw NullPointerException()
                }
            }
        }
    }

    fun replaceDevices(devicesToRemove: List<String>, newDevices:List<DeviceInfo>) {
        runLocked {
            // The ids to remove and the devices to add are independent, and no listener is
            // notified.
            val devicesToRemoveList = this.deviceList.filter { it.deviceId in devicesToRemove }
            this.deviceList.removeAll(devicesToRemoveList)
            this.deviceList.addAll(newDevices)
            DeviceFileStore.saveDeviceList(
                storageKey = this.getStorageKey(),
                deviceList = this.deviceList
            )
        }
    }

    fun findByDeviceId(deviceId: String): DeviceInfo? {
        // The return inside this inline lambda returns from findByDeviceId itself, and the finally
        // in runLocked still unlocks. The result is a copy carrying defense states, so changes
        // must be saved back.
        runLocked {
            var result: DeviceInfo? = null
            val iterator = getDeviceListWithDefense().iterator()
            if (iterator.hasNext()) {
                while (true) {
                    val obj = iterator.next();
                    if (obj.deviceId == deviceId) {
                        result = obj
                        break
                    }
                    if (!iterator.hasNext()) {
                        break
                    }
                }
            }
            // 返回查找到的设备信息
            return result;
        }
    }

    /**
     * The stored file is left alone and listeners are not told; because the list is now empty, the
     * next getDeviceListWithDefense call reloads it from storage.
     */
    open fun clearDevices() {
        runLocked {
            // 清空设备列表
            this.deviceList.clear();
            // 清空最后见到设备的时间
            lastSeenTimes.clear()
        }
    }

    // 距上次记录时间是否已满30秒
    fun isOfflineTimeout(deviceId: String): Boolean {
        // Runs without the lock. Last seen at 10,000 and now at 40,000 gives an elapsed time of
        // 30,000, so this returns true; an id never seen has a time of 0 and also returns true.
        val currentTimeMillis = System.currentTimeMillis()
        val map = this.lastSeenTimes
        val lastTime = (map[deviceId] ?: 0L)
        val elapsed = currentTimeMillis - lastTime
        return elapsed >= 30000
    }

    // 更新通道离在线状态
    fun updateChannelOnlineStatus(deviceId: String, channels: List<Int>?) {
        // A null channels list marks every channel offline; onlineStatus and status are both set
        // from the same test so they stay consistent.
        val device = findByDeviceId(deviceId)
        device?.apply {
            this.channelList =
                this.channelList?.map {
                    it.copy(
                        onlineStatus = (channels?.contains(it.chlIndex) == true).let { online ->
                            if (online) {
                                OnlineStatus.ONLINE.code
                            } else {
                                OnlineStatus.OFFLINE.code
                            }
                        },
                        status = (channels?.contains(it.chlIndex) == true).let { online ->
                            if (online) {
                                OnlineStatus.ONLINE
                            } else {
                                OnlineStatus.OFFLINE
                            }
                        }
                    )
                }
            this.apply {
                // Writes the edited copy back, replacing the stored entry with the same deviceId.
                saveDevicesToStorage(listOf(this))
            }
        }
    }

    // 更新主设备在线状态
    fun updateOnlineStatus(status: Int, deviceId: String) {
        runLocked {
            // Edits the stored object in place without saving to storage or notifying listeners;
            // BIND and ACCEPTSHARE devices keep their current status.
            val i = this.deviceList.indexOfFirst { it.deviceId == deviceId }
            if (i >= 0 && i < this.deviceList.size) {
                val device = this.deviceList[i]
                if (status != device.onlineStatus) {
                    when (device.addType) {
                        // 这几类方式不变动在线状态
                        DeviceAddMethod.BIND, DeviceAddMethod.ACCEPTSHARE -> {
                            AppLogger.logWarning("device", "deviceOnlineStatusChange " + status + ", do not process，device:" + deviceId + ", " + device.name)
                        }
                        else -> {
                            AppLogger.logWarning("device", "deviceOnlineStatusChange " + status + ", device:" + deviceId + ", " + device.name)
                            device.onlineStatus = status
                        }
                    }
                }
            }
        }
    }

    abstract suspend fun saveDevices(devices: List<DeviceInfo>, flag: Boolean): Int

    open suspend fun setAccessControlConfig(id: String, refer: Boolean, call: (Int) -> Unit) {
        doSetAccessControlConfig(id, refer, call)
    }

    private suspend fun doSetAccessControlConfig(id: String, refer: Boolean, call: (Int) -> Unit) {
        // Reads the stored entry directly; for an unknown id or a non-doorbell type, call is never
        // invoked.
        val device = runLocked { deviceList.find { it.deviceId == id } }
        // 只有门铃设备支持
        if (device?.type == DeviceType.ipcDoorbell.num) {
            // Suspends until the request's callback resumes with its code; if that callback never
            // fires, the coroutine stays suspended until it is cancelled.
            val ret = suspendCancellableCoroutine<Int> { cont ->
                val onResult = { code: Int -> cont.resume(code) }
                val access = DeviceAccessFactory.createTokenAccess(id)
                val request = SetAccessControlConfigRequest(refer, onResult)
                access.cmdController.sendCmd(access.deviceId, request)
            }
            ConcatAndCallUtils.deliverCode(ret, call)
        }
    }

    open suspend fun requestAccessControlConfig(id: String, refer: (Int) -> Unit): Int {
        return doRequestAccessControlConfig(id, refer)
    }

    /**
     * Returns 100999 on every path, and the device's real result code reaches only cb; for
     * non-doorbell or unknown devices, cb is not invoked.
     */
    private suspend fun doRequestAccessControlConfig(id: String, cb: (Int) -> Unit): Int {
        val device = runLocked { deviceList.find { it.deviceId == id } }
        // 只有门铃设备支持
        if (device?.type == DeviceType.ipcDoorbell.num) {
            val result = suspendCancellableCoroutine<Pair<Int, DevAccessControlConfig?>> { cont ->
                val onResult = { code: Int, config: DevAccessControlConfig? -> cont.resume(Pair(code, config)) }
                val access = DeviceAccessFactory.createTokenAccess(id)
                val request = GetAccessControlConfigRequest(onResult)
                access.cmdController.sendCmd(access.deviceId, request)
            }
            val code = result.first
            // A null config leaves doorLocks as an empty list, and the copy is saved back by
            // deviceId.
            findByDeviceId(id)?.apply {
                this.devAccessControlConfig = result.second
                this.doorLocks = this.devAccessControlConfig?.doorLocks ?: ArrayList()
                saveDevicesToStorage(listOf(this))
            }
            cb.invoke(code)
        }
        return 100999
    }

    suspend fun refreshDefenseState(): Int {
        val reply = rpcClient.refreshDefenseState();
        // Unchecked cast of the reply data; null data or a null reply clears every stored defense
        // state.
        val states = reply?.data as List<DefenseStates>?
        (devicesHook as DeviceManager).deviceInfoActor.let {
            it.defenseStates.clear()
            it.defenseStates.addAll(states ?: ArrayList())
        }
        // 100999 is returned when the reply or its basic code is missing.
        return reply?.basic?.code ?: 100999
    }

    fun getDeviceListWithDefense():ArrayList<DeviceInfo> {
        val current: ArrayList<DeviceInfo> = this.deviceList
        val copies = runLocked {
            // 加载缓存
            if (current.isEmpty()) {
                DeviceFileStore.loadDeviceList(getStorageKey())?.let {
                    this.devices.clear()
                    this.devices.addAll(it.filter { device ->
                        DeviceAddMethod.entries.toTypedArray().contains(device.addType)
                    })
                }
            }
            // The copies are made under the lock; the defense-state loop after this runs without
            // it.
            ArrayList(this.deviceList.map { it.copy() })
        }

        copies.forEach { device ->
            device.channelList?.forEach { channel ->
                val actor = (devicesHook as DeviceManager).deviceInfoActor
                // Each channel matches a snapshot of the actor's states by device sn and then by
                // chlIndex; -1 means no state was found.
                val states = ArrayList<DefenseStates>().apply { addAll(actor.defenseStates) }
                    .find { it.sn == device.sn }
                channel.defenseState = states?.chls?.find { it.chlIndex == channel.chlIndex }?.status ?: -1
            }
        }
        return copies
    }

    /**
     * Called with the list lock held, after devices are added or removed.
     */
    interface DeviceChangeListen {
        fun onDeviceListChanged();
    }
}
