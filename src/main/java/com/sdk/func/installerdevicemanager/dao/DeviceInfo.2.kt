@file:JvmName("DeviceInfoKt")

package com.sdk.func.installerdevicemanager.dao

import com.sdk.func.installerdevicemanager.bean.DeviceAbility
import com.sdk.func.installerdevicemanager.bean.DeviceAddMethod

//以BIND方式添加且支持subscribe2的设备返回false，其余返回true
fun DeviceInfo.isPush1Dev(): Boolean = (this.addType != DeviceAddMethod.BIND
        || this.deviceAbility?.contains(DeviceAbility.subscribe2) != true)
