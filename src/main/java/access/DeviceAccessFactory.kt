/*
 * Builds device access objects, each bound to a device id, and caches one DeviceSession per id so
 * repeated calls for the same device share it. Every create method except
 * createRandomSessionAccess goes through getController, then wraps the session's device id in an
 * impl. Most impls get a fresh ApiTaskCmdController, one gets a ControllerContainer and one gets
 * none. manager, notifyRegistry and sessionToken are shared mutable state: other classes read
 * manager and notifyRegistry, and createTokenAccess reads sessionToken each time it is called.
 */
package access

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.control.ApiTaskCmdController
import com.sdk.deviceaccess.control.ControllerContainer
import com.sdk.deviceaccess.control.DeviceSession
import com.sdk.deviceaccess.impl.AlarmImpl
import com.sdk.deviceaccess.impl.DeviceCommonImpl
import com.sdk.deviceaccess.impl.DeviceConfigImpl
import com.sdk.deviceaccess.impl.DeviceConnectCheckImpl
import com.sdk.deviceaccess.impl.DeviceInitializeImpl
import com.sdk.deviceaccess.impl.DevicePtzImpl
import com.sdk.deviceaccess.impl.DeviceQueryImpl
import com.sdk.deviceaccess.impl.DoorRingImpl
import com.sdk.deviceaccess.impl.PlaybackSearcher
import com.sdk.deviceaccess.manager.DeviceAccessManager
import com.sdk.deviceaccess.manager.NotifyRegistry
import connect.ConnectData
import logging2.AppLogger
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object DeviceAccessFactory {

    /**
     * DeviceCommandClient reaches deviceApiTaskManager, removeTask and getDeviceConnectMode
     * through this shared instance.
     */
    var manager = DeviceAccessManager()
    /**
     * DoorbellNotifyObserver reads listenerMap and keyTag from here when it dispatches doorbell
     * notifications.
     */
    var notifyRegistry = NotifyRegistry()
    var sessionToken:String? = null
    /**
     * Kept in insertion order, so keys.first() in getController is the earliest-added id;
     * getController reads and writes it only while holding lock.
     */
    var deviceMap = LinkedHashMap<String, DeviceSession>()
    private val lock = ReentrantLock()

    fun createSessionAccess(deviceId:String): AlarmImpl {
        val handle = getController(deviceId)
        return AlarmImpl(handle.deviceId,ApiTaskCmdController())
    }

    fun createRandomSessionAccess(ipConn: ConnectData): DeviceConnectCheckImpl {
        // Every call makes a fresh id, so the session is created here and not kept in the cache.
        // The UUID covers a null GUID string.
        val deviceId = GUID.GetRandomGUID().GetGuidString() ?: UUID.randomUUID().toString()
        val handle = DeviceSession(deviceId)
        return DeviceConnectCheckImpl(handle.deviceId,ipConn,ApiTaskCmdController())
    }

    fun createDeviceAccess(deviceId: String): DeviceConfigImpl {
        val handle = getController(deviceId)
        return DeviceConfigImpl(handle.deviceId, ApiTaskCmdController())
    }

    fun createCameraAccess(deviceId: String): DeviceCommonImpl {
        val handle = getController(deviceId)
        return DeviceCommonImpl(handle.deviceId, ControllerContainer())
    }

    fun createLocalAccess(deviceId: String): DeviceInitializeImpl {
        val handle = getController(deviceId)
        return DeviceInitializeImpl(handle.deviceId, ApiTaskCmdController())
    }

    fun createPlaybackAccess(deviceId: String): DeviceQueryImpl {
        val handle = getController(deviceId)
        return DeviceQueryImpl(handle.deviceId,ApiTaskCmdController())
    }

    fun createTokenAccess(deviceId:String):DoorRingImpl{
        val handle = getController(deviceId)
        // A token that has not been set is passed on as an empty string.
        val token = sessionToken ?:""
        return DoorRingImpl(handle.deviceId,handle.sessionId,token,ApiTaskCmdController())
    }

    fun createDeviceHandle(deviceId:String):PlaybackSearcher
    {
        val handle = getController(deviceId)
        return PlaybackSearcher(handle.deviceId)
    }

    fun createConfigAccess(deviceId: String): DevicePtzImpl {
        val handle = getController(deviceId)
        return DevicePtzImpl(handle.deviceId, ApiTaskCmdController())
    }

    /**
     * Returns the cached session for deviceId, or creates and stores one. All of this runs under
     * lock, so two threads asking for the same new id get the same session.
     */
    fun getController(deviceId: String): DeviceSession {
        return lock.withLock {
            val key = deviceId
            var controller = deviceMap[key]
            if (controller == null) {
                // Drop the oldest cached controller once more than 1000 are held
                if (deviceMap.size > 1000) {
                    AppLogger.logWarning(
                        "DeviceAccessManager",
                        "remove DeviceAccessController deviceId:${deviceMap.keys.first()}"
                    )
                    // The size check runs before the insert, so the map tops out at 1001 entries:
                    // at 1001, a new id evicts the first key and the insert brings the count back
                    // to 1001.
                    deviceMap.remove(deviceMap.keys.first())
                }
                controller = DeviceSession(deviceId)
                deviceMap[key] = controller
            }

            controller
        }
    }
}
