/*
 * Collects device helpers around DeviceManagerHolder: ordering devices newest first, mapping
 * ability strings and device-type checks, and building default doorbell and push-event
 * subscription beans. Two passes read the manager's distinct devices at call time: one registers
 * push-capable devices with the push service, the other groups devices by sn and persists isRepeat
 * flags through each device's provider. Neither pass caches anything, so each call reflects
 * whatever the manager holds at that moment.
 */
package com.sdk.devicemanager.utils

import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.devicemanager.bean.DeviceAbility
import com.sdk.devicemanager.bean.DeviceAddMethod
import com.sdk.devicemanager.dao.DeviceInfo
import com.sdk.devicemanager.dao.isPush1Dev
import com.sdk.devicemanager.dao.isPush2Dev
import com.sdk.devicemanager.net.rpyBean.ChlEventList
import com.sdk.devicemanager.net.rpyBean.ChlSourceList
import com.sdk.devicemanager.net.rpyBean.Data
import com.sdk.devicemanager.net.rpyBean.ChlSourceDefault
import com.sdk.devicemanager.net.rpyBean.DevInfo
import com.sdk.devicemanager.net.rpyBean.DoorBellDevSwitch
import com.sdk.devicemanager.net.rpyBean.Push2EventBean
import com.sdk.devicemanager.net.rpyBean.SourceList
import com.zalvolio.module.pushsdk.manager.PushMsgCallbacks
import app.history.PushDevInfo
import logging2.AppLogger
import devicemanager.DeviceManagerHolder
import java.time.Instant
import java.time.ZoneId

object DeviceUtils : Comparator<DeviceInfo> {
    // Newest first: devices are listed by createTime, descending.
    override fun compare(a: DeviceInfo, b: DeviceInfo): Int = compareValues(b.createTime, a.createTime)

    fun buildAbilityList(
        deviceType: Int?,
        abilityStrList: List<String>,
    ): MutableList<DeviceAbility> {
        // deviceType must be non-null because of the !!; the list returned by abilitiesForKeys is
        // itself returned, with manualAlarm appended only for the four NVR/DVR-like types.
        val mappedAbilities = DeviceAbilityKeys.abilitiesForKeys(
            abilityStrList, DeviceType.getDeviceTypeWithInt(deviceType!!)
        )
        if (isNvrOrDvr(deviceType)) {
            mappedAbilities.add(DeviceAbility.manualAlarm)
        }
        return mappedAbilities
    }

    /**
     * mainSwitch and each listed doorbell switch are set to 1, and devType is fixed to
     * ipcDoorbell, whatever device sn names.
     */
    fun createDoorbellData(sn: String): Data<DoorBellDevSwitch> = Data<DoorBellDevSwitch>().apply {
        this.sn = sn
        devInfo = DevInfo<DoorBellDevSwitch>().apply {
            mainSwitch = 1
            devSwitch = DoorBellDevSwitch().apply {
                doorbellVideoTalkInvite = 1
                vFD = 1
                doorbellOpenDoor = 1
                offline = 1
                motion = 1
                personDetect = 1
            }
            devType = DeviceType.ipcDoorbell.num
        }
    }

    fun createPush2EventBean(sn: String): Push2EventBean {
        // These safe calls assign only if default and message already exist on a fresh
        // ChlEventList; otherwise they do nothing and no error is raised.
        val chlEventList = ChlEventList().apply {
            default?.message?.events = arrayListOf("all")
            default?.message?.content = arrayListOf(20, 21, 22)
        }
        val sourceList = SourceList().apply {
            default?.events = arrayListOf("all")
            default?.source = arrayListOf("all")
        }
        val chlSourceDefault = ChlSourceDefault().apply {
            message?.events = arrayListOf("all")
            message?.source = arrayListOf("all")
            message?.content = arrayListOf(20, 21, 22)
        }
        val chlSourceList = ChlSourceList().apply {
            this.default = arrayListOf(chlSourceDefault)
        }
        // excludeEvents is set only when the events assignment above actually took effect, which
        // means default and message both exist.
        if (chlEventList.default?.message?.events != null) {
            chlEventList.default?.message?.excludeEvents = arrayListOf("ai_vehicle_detect", "ai_videometa")
        }
        // The same list instance goes to every custom entry that has events and to
        // excludeEventList, so changing it through one changes it for all.
        val cameraList = arrayListOf("ai_vehicle_detect", "ai_videometa")
        chlEventList.custom?.forEach { customItem ->
            if (customItem.message?.events != null) {
                customItem.message?.excludeEvents = cameraList
            }
        }
        return Push2EventBean(
            sn = sn,
            mainSwitch = 1,
            eventList = arrayListOf("all"),
            chlEventList = chlEventList,
            sourceList = sourceList,
            chlSourceList = chlSourceList,
            excludeEventList = cameraList
        )
    }

    /**
     * True for exactly four types: nvr, dvr, yituNVR and yituNVMS; a null deviceType matches none
     * and gives false.
     */
    fun isNvrOrDvr(deviceType: Int?): Boolean =
        DeviceType.nvr.num == deviceType || DeviceType.dvr.num == deviceType ||
            DeviceType.yituNVR.num == deviceType || DeviceType.yituNVMS.num == deviceType

    /**
     * 判断给定时间戳与当前时间是否在同一天
     * 该函数使用系统默认时区来确定日期
     * @param timestampSecond 时间戳，单位为秒
     * @return 如果时间戳与当前时间在同一天，返回true；否则返回false
     */
    fun isSameDay(timestampSecond: Int): Boolean {
        // 获取当前时间的Instant表示
        val now = Instant.now()

        // 将时间戳转换为Instant，然后与当前时间进行比较
        val instant = Instant.ofEpochMilli(timestampSecond.toLong() * 1000)

        // 使用系统默认时区将Instant转换为ZonedDateTime，然后比较日期
        return now.atZone(ZoneId.systemDefault()).toLocalDate() == instant.atZone(
            ZoneId.systemDefault()
        ).toLocalDate()
    }

    /**
     * 注册设备用于接收推送
     */
    fun registerPush1Devs() {
        // A device qualifies when it is push1 or push2 and was not added by accepting a share;
        // each becomes PushDevInfo(plainSn, name, deviceId).
        val allDevices = DeviceManagerHolder.instance.getDistinctDevices()
        val devList =
            allDevices.filter {
                (it.isPush1Dev() || it.isPush2Dev()) && it.addType != DeviceAddMethod.ACCEPTSHARE
            }.map {
                PushDevInfo(
                    it.plainSn,
                    it.name,
                    it.deviceId,
                )
            }
        // 向推送服务注册设备
        PushMsgCallbacks.callbacks.registerPushDevs(
            ArrayList(devList),
        ) {
            // The logged count is the size of the list that was sent, not a figure returned by the
            // push service.
            AppLogger.logInfo("registerPush1Devs", "registered push devs: ${devList.size}")
        }
    }

    /**
     * 更新设备重复状态，同一 sn 的设备按 BIND、IP/SN、ACCEPTSHARE 的顺序排列，
     * 每组第一条 repeat 为 false，其余为 true
     */
    fun updateDevRepeatStatus() {
        // Devices with an empty sn are left out, so they are never marked as repeats.
        val allDevices = DeviceManagerHolder.instance.getDistinctDevices()
        val devList = allDevices.filter { it.sn.isNotEmpty() }
        val groupMap = mutableMapOf<String, MutableList<DeviceInfo>>()
        for (device in devList) {
            val list = groupMap.getOrPut(device.sn) { mutableListOf() }
            list.add(device)
        }
        for ((_, dups) in groupMap) {
            // A group with one device is skipped, so a lone device keeps whatever isRepeat it
            // already has; example: sn "A" held by ACCEPTSHARE, IP and BIND entries is ordered
            // BIND, IP, ACCEPTSHARE, so BIND gets false and the other two get true.
            if (dups.size > 1) {
                val bleDevices = dups.filter { it.addType == DeviceAddMethod.BIND }
                val ipDevices = dups.filter { it.addType == DeviceAddMethod.IP || it.addType == DeviceAddMethod.SN }
                val shareDevices = dups.filter { it.addType == DeviceAddMethod.ACCEPTSHARE }
                // 按 BIND -> IP/SN -> ACCEPTSHARE 的顺序排列
                val newList = bleDevices + ipDevices + shareDevices
                // Devices whose addType is none of BIND, IP, SN or ACCEPTSHARE are not in newList,
                // so their flag is never changed, and a group made only of such devices is
                // skipped.
                if (newList.isEmpty()) continue

                // 处理第一个设备（确保repeat=false）
                val firstDevice = newList[0]
                // A save happens only when the flag differs; the change is saved on a copy through
                // the device's provider, and a device with no provider is skipped without any
                // save.
                if (firstDevice.isRepeat) {
                    AppLogger.logInfo("updateDevRepeatStatus", "device repeat false: ${firstDevice.deviceId}, ${firstDevice.name}")
                    val updated = firstDevice.copy(isRepeat = false)
                    DeviceManagerHolder.instance.findDeviceProvider(updated.deviceId)
                        ?.saveDevicesToStorage(listOf(updated))
                }
                // 处理剩余设备（确保repeat=true）
                for (i in 1 until newList.size) {
                    val currentDevice = newList[i]
                    // Same rule as for the first device: only devices not yet marked are copied
                    // with isRepeat = true and saved through their provider.
                    if (!currentDevice.isRepeat) {
                        AppLogger.logInfo("updateDevRepeatStatus", "device repeat true: ${currentDevice.deviceId}, ${currentDevice.name}")
                        val updated = currentDevice.copy(isRepeat = true)
                        DeviceManagerHolder.instance.findDeviceProvider(updated.deviceId)
                            ?.saveDevicesToStorage(listOf(updated))
                    }
                }
            }
        }
    }
}
