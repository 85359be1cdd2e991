/*
 * Connects the device manager singletons to the app at startup. The main manager gets the context,
 * an IO coroutine scope and the file-store directory and key. The main manager and the installer
 * manager both register as receivers for the two device connect/disconnect broadcast actions, and
 * DeviceIsolatedActor becomes the isolator for the manager and for device search. onUnInit undoes
 * this: it unregisters both receivers, cancels both scopes, clears the base directory, resets the
 * manager and drops the isolator.
 */
package com.beldevo.superlive2.sartuptask

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import com.sdk.common.utils.SpUtils
import com.sdk.devicemanager.utils.DeviceFileStore
import com.beldevo.superlive2.isolate.DeviceIsolatedActor
import com.zalvolio.searchdevice.SearchDeviceManager
import devicemanager.DeviceManagerHolder
import devicemanager.InstallerDeviceManagerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

object DeviceManagerTask: BaseStartupTask() {
    override fun onInit(context: Context) {
        val deviceManager = DeviceManagerHolder.deviceManager
        // 初始化DeviceManager数据存储目录
        val absolutePath: String = context.filesDir.absolutePath
        deviceManager.context = context
        // A new scope is created on each init because onUnInit cancels the old one, and a
        // cancelled scope cannot launch new work.
        deviceManager.scope = CoroutineScope(Dispatchers.IO)
        DeviceFileStore.baseDir = absolutePath
        // The key is the "userid" value in the "DeviceManager_SP" preferences; a missing or null
        // value becomes "".
        val userId: String = SpUtils.getInstance(context, "DeviceManager_SP").preferences.getString("userid", "") ?: ""
        DeviceFileStore.aesKey = userId

        // 动态注册DeviceManager监听的设备连接广播
        val intentFilter = IntentFilter().apply {
            addAction("android.intent.action.devaccess_device_connected")
            addAction("android.intent.action.devaccess_device_disconnected")
        }
        // RECEIVER_NOT_EXPORTED exists from API 33. It stops other apps from delivering these
        // actions to the receiver.
        // The installer's device manager (InstallerDeviceManagerHolder) gets the same context, scope and broadcasts.
        val installerManager = InstallerDeviceManagerHolder.deviceManager
        installerManager.context = context
        installerManager.scope = CoroutineScope(Dispatchers.IO)
        // Looping over both managers registers them with the same filter and the same export flag.
        for (receiver in listOf(deviceManager, installerManager)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // TIRAMISU++
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, intentFilter)
            }
        }

        // Only devices already in the list get the context here; devices added later are not
        // covered by this loop.
        for (device in deviceManager.devices) {
            device.context = context
        }
        deviceManager.isolator = DeviceIsolatedActor

        // 为WYS设备搜索设置隔离处理器
        SearchDeviceManager.setDeviceIsolatedActor(DeviceIsolatedActor)
    }

    override fun onUnInit(context: Context) {
        val deviceManager = DeviceManagerHolder.deviceManager
        deviceManager.context.unregisterReceiver(deviceManager)
        val installerManager = InstallerDeviceManagerHolder.deviceManager
        context.unregisterReceiver(installerManager)
        installerManager.scope.cancel()
        DeviceFileStore.baseDir = ""
        deviceManager.reset()
        // The IO scope is cancelled only after the receiver is unregistered and the manager is
        // reset.
        deviceManager.scope.cancel()
        deviceManager.isolator = null
    }


}
