/*
 * Extension helpers that classify a DeviceInfo by its type, addType and deviceAbility. They work
 * out which push scheme it uses, whether it was added by IP or serial number, and whether this
 * version supports it and may request it. isPush1Dev and isPush2Dev both rely on
 * getPushSupportType.
 */
@file:JvmName("DeviceInfoKt")

package com.sdk.devicemanager.dao

import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.devicemanager.bean.DeviceAbility
import com.sdk.devicemanager.bean.DeviceAddMethod
import com.sdk.devicemanager.bean.PushType

fun DeviceInfo.canRequestDevice():Boolean{
    return !isRepeat && !isNotSupportDevTypeThisVer()
}

fun DeviceInfo.getAccessControlSupport():Boolean{
    return deviceAbility?.contains(DeviceAbility.accessControl) ?: false
}

/**
 * 设备支持的的推送类型,push1,push2
 */
fun DeviceInfo.getPushSupportType(): Int {
    var value = PushType.UNKNOWN.value
    // For example, a bound NVR with subscribe2 gets PUSH2, a shared NVR without it gets UNKNOWN,
    // and an NVR added by IP gets PUSH1; all other types stay UNKNOWN here.
    if(type == DeviceType.dvr.num || type == DeviceType.nvr.num ){
        if(addType == DeviceAddMethod.BIND || addType == DeviceAddMethod.ACCEPTSHARE){
            value = if(deviceAbility?.contains(DeviceAbility.subscribe2) == true){
                PushType.PUSH2.value
            }else if(addType == DeviceAddMethod.ACCEPTSHARE){
                PushType.UNKNOWN.value
            }else{
                PushType.PUSH1.value
            }
        }else{
            value = if(addType == DeviceAddMethod.ACCEPTSHARE){
                PushType.UNKNOWN.value
            }else{
                PushType.PUSH1.value
            }
        }
    }else {
        if(deviceAbility?.contains(DeviceAbility.sub1) == true){
            value = PushType.UNKNOWN.value
        }
    }
    // Runs after the branches above, so a bound or shared doorbell gets PUSH2 whatever its
    // abilities.
    if(type == DeviceType.ipcDoorbell.num && (addType == DeviceAddMethod.BIND || addType == DeviceAddMethod.ACCEPTSHARE)){
        value = PushType.PUSH2.value
    }
    return value
}


fun DeviceInfo.isPush1Dev(): Boolean{
    if(getPushSupportType() == PushType.PUSH1.value){
        return true
    }
    return false
}

fun DeviceInfo.isPush2Dev(): Boolean{
    if(getPushSupportType() == PushType.PUSH2.value){
        return true
    }
    return false
}


/**
 * 是否是漂移添加，即SN和IP 添加
 */
fun DeviceInfo.isDriftAdd(): Boolean{
    return addType == DeviceAddMethod.IP || addType == DeviceAddMethod.SN
}

/**
 * True only for bound or shared devices whose type is not DVR, NVR or doorbell; devices added any
 * other way, such as by IP or SN, are never rejected here.
 */
fun DeviceInfo.isNotSupportDevTypeThisVer():Boolean{
    val isTargetType: Boolean = type == DeviceType.dvr.num || type == DeviceType.nvr.num || type == DeviceType.ipcDoorbell.num
    if ((addType == DeviceAddMethod.BIND || addType == DeviceAddMethod.ACCEPTSHARE) && !isTargetType) {
        return true
    }
    return false
}
fun DeviceInfo.isSupport(): Boolean {
    return true
}
