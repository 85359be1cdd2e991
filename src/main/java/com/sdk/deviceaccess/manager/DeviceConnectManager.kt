/*
 * Tracks one ConnectInfo per device id and drives the SDK connection for it. checkAndConnect is
 * the entry point: it creates a default entry on first use and reports a ready handle when the
 * device is CONNECTED. Otherwise it marks the entry CONNECTING and starts connectDevice, which
 * picks TOKEN, SN or IPDOMAIN mode. TOKEN mode first fetches a token asynchronously, while SN and
 * IPDOMAIN call connectWithMode directly, which opens the link and stores the returned handle. The
 * DeviceConnectObserver built there reports results back through updateDeviceStatus, which also
 * fires and removes any one-shot callback waiting in callbackMap. connectLock guards entry
 * updates, and because it is reentrant, nested calls on the same thread do not block.
 */
package com.sdk.deviceaccess.manager

import android.util.Base64
import appcontext.AppContextHolder
import utils.ContextUtils
import command.DoorbellNotifyObserver
import connect.CommandMessage
import callbacks.ResultCallback
import logging2.AppLogger
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.ConnectInfo
import com.sdk.deviceaccess.bean.ConnectResult
import com.sdk.deviceaccess.cons.ConnectStatus
import com.sdk.deviceaccess.intf.DeviceConnectMode
import com.beldevo.netclientprotocol.NetClientProtocol
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * @Description 连接管理
 *
 */
class DeviceConnectManager(val deviceAccessManager: DeviceAccessManager) {
    val logTag = DeviceConnectManager::class.java.simpleName

    //设备连接相关信息
    val connectInfoMap: ConcurrentHashMap<String, ConnectInfo> = ConcurrentHashMap()

    //设备连接的锁
    private val connectLock = ReentrantLock()

    //外部连接回调
    val callbackMap = ConcurrentHashMap<String, ResultCallback>()

    /**
     * 修改设备连接状态
     */
    fun updateDeviceStatus(
        devId: String, connectStatus: ConnectStatus,
        dwDeviceType: Int?, customId: Int, lastErrorCode: Int
    ) {
        // Only an existing entry is updated; for an unknown devId nothing changes here, but a
        // pending callback below still fires.
        connectLock.withLock {
            val connectInfo = connectInfoMap[devId]
            connectInfo?.apply {
                this.devId = devId
                this.devType = dwDeviceType
                this.status = connectStatus
                this.customId = customId
                this.lastErrorCode = lastErrorCode

                AppLogger.logDebug(logTag,"changeDevStatus2 devId=${devId},connectStatus = ${connectStatus}")
            }
        }

        // CONNECTING is not a final outcome, so callbacks wait for CONNECTED or UNCONNECT; the
        // callback runs outside connectLock.
        if (connectStatus == ConnectStatus.CONNECTING) return
        callbackMap[devId]?.apply {
            invoke(lastErrorCode)
            callbackMap.remove(devId)
        }
    }


    /**
     * 检查设备连接情况；
     */
    fun checkAndConnect(devId: String, commandMessage: CommandMessage?): ConnectResult {
        AppLogger.logDebug(logTag, "checkAndConnectDev devId = $devId" + ",Pid = " + Thread.currentThread())
        // The lock is held for the whole check, so two callers for one device cannot both see
        // UNCONNECT and each start a connection.
        return connectLock.withLock {
            //连接信息
            val connectResult = ConnectResult()
            val connectInfo = connectInfoMap[devId] ?: run {
                //建立默认信息
                val userName: String
                val password: String
                // Credentials come from the command's IP/domain info first, then its SN info,
                // otherwise empty strings, which getAuthToken treats as absent.
                if (commandMessage?.getIpDomainConnectInfo(devId) != null) {
                    userName = commandMessage.getIpDomainConnectInfo(devId)!!.userName
                    password = commandMessage.getIpDomainConnectInfo(devId)!!.password
                } else if (commandMessage?.getSnConnectInfo(devId) != null) {
                    userName = commandMessage.getSnConnectInfo(devId)!!.userName
                    password = commandMessage.getSnConnectInfo(devId)!!.password
                } else {
                    userName = ""
                    password = ""
                }
                ConnectInfo(devId, userName = userName, password = password).also {
                    connectInfoMap[devId] = it
                }
            }
            if (connectInfo.status == ConnectStatus.CONNECTED) { //已经连接成功，不需要去连接
                connectResult.apply {
                    this.connectHandleId = connectInfo.connectHandleId
                    this.devType = connectInfo.devType
                    canDoTask = true
                }
            } else { //未连接，去连接
                connectResult.apply {
                    canDoTask = false
                }

                //未连接
                if (connectInfo.status == ConnectStatus.UNCONNECT) { //将状态变为连接中，建立连接
                    AppLogger.logDebug(logTag,"changeDevStatus3 devId=${devId},connectStatus = ConnectStatus.CONNECTING")
                    connectInfo.status = ConnectStatus.CONNECTING
                    connectDevice(devId, commandMessage)
                }

                //连接失败的时候，把失败原因反馈出去
                connectResult.apply {
                    connectHandleId = 0
                    // Example: with no network, connectDevice synchronously sets UNCONNECT with
                    // ERRCODE_NETWORK_NO_CONNECT, so this check passes and the caller receives
                    // that code; any other error code is left unset here.
                    if (connectInfo.status == ConnectStatus.UNCONNECT &&
                        connectInfo.lastErrorCode == DeviceErrorCode.ERRCODE_NETWORK_NO_CONNECT.code
                    ) {
                        errorCode = connectInfo.lastErrorCode
                    }
                }
            }
            AppLogger.logDebug(logTag,"checkAndConnectDev devId = $devId" + ",connectInfo=${connectInfo}")
            connectResult
        }
    }


    /**
     * Without network, the device is marked UNCONNECT and its tasks are cleared with the
     * no-network code before any mode is chosen.
     */
    private fun connectDevice(devId: String, commandMessage: CommandMessage?) {
        //判断是否有网络；
        val networkConnected = ContextUtils.isNetworkAvailable(AppContextHolder.context)
        if (!networkConnected) {
            val errorCode = DeviceErrorCode.ERRCODE_NETWORK_NO_CONNECT
            updateDeviceStatus(
                devId, ConnectStatus.UNCONNECT, null,
                -1, errorCode.code
            )

            deviceAccessManager.clearDevTasks(errorCode.code, devId)
            return
        }

        // Mode precedence is IP/domain info in the command, then SN info in the command, then the
        // stored mode, which defaults to TOKEN.
        var connectMode = deviceAccessManager.getDeviceConnectMode(devId) ?: DeviceConnectMode.TOKEN
        if (commandMessage?.getIpDomainConnectInfo(devId) != null) {
            connectMode = DeviceConnectMode.IPDOMAIN
        } else if (commandMessage?.getSnConnectInfo(devId) != null) {
            connectMode = DeviceConnectMode.SN
        }
        AppLogger.logDebug(logTag,"connectDev devId = $devId" + ", devConnMode:$connectMode")
        when (connectMode) {
            DeviceConnectMode.TOKEN -> {
                // The token path is asynchronous, and DeviceConnectTokenCallback receives the
                // token; if no token info exists for devId, no request is made here.
                val connectRequireInfo = deviceAccessManager.getTokenConnectInfo(devId)
                connectRequireInfo?.getDeviceToken(
                    connectRequireInfo.getSn(),
                    DeviceConnectTokenCallback(this, devId)
                )
            }
            DeviceConnectMode.SN -> {
                connectWithMode(this, DeviceConnectMode.SN, devId, commandMessage = commandMessage)
            }
            DeviceConnectMode.IPDOMAIN -> {
                connectWithMode(this, DeviceConnectMode.IPDOMAIN, devId, commandMessage = commandMessage)
            }
            else -> {
                // Any other mode is reported as connect failure 130000, and the device's tasks are
                // cleared with that code.
                val errorCode = DeviceErrorCode.ERRCODE_CONNECT_FIAL_130000
                updateDeviceStatus(
                    devId, ConnectStatus.UNCONNECT, null,
                    -1, errorCode.code
                )

                deviceAccessManager.clearDevTasks(errorCode.code, devId)
            }
        }
    }

    /**
     * 获取设备连接信息
     *
     * @param devId 设备ID
     * @return
     */
    fun getConnectInfo(devId: String): ConnectInfo {
        // Returns a new, unstored ConnectInfo when devId is unknown, so reading never creates an
        // entry.
        return connectLock.withLock {
            connectInfoMap[devId] ?: ConnectInfo(devId)
        }
    }

    /**
     * 获取authToken
     */
    fun getAuthToken(devId: String): String {
        // Stored non-empty credentials win. Otherwise credentials are looked up by the stored
        // mode, and TOKEN or any other mode yields an empty string.
        val connectInfo = connectInfoMap[devId]
        //首选connectInfo中的用户名和密码
        if (connectInfo != null) {
            val userName = connectInfo.userName
            val password = connectInfo.password
            if (userName.isNotEmpty() && password.isNotEmpty()) {
                return encodeCredentials(userName, password)
            }
        }
        return when (deviceAccessManager.getDeviceConnectMode(devId) ?: DeviceConnectMode.TOKEN) {
            DeviceConnectMode.SN -> {
                deviceAccessManager.getSnConnectInfo(devId)?.let { snConnectInfo ->
                    encodeCredentials(snConnectInfo.userName, snConnectInfo.password)
                } ?: ""
            }
            DeviceConnectMode.IPDOMAIN -> {
                deviceAccessManager.getIpDomainConnectInfo(devId)?.let { ipDomainConnectInfo ->
                    encodeCredentials(ipDomainConnectInfo.userName, ipDomainConnectInfo.password)
                } ?: ""
            }
            else -> ""
        }
    }

    companion object {
        //连接失败，重置连接状态
        fun setUnconnectedStatus(
            connectManager: DeviceConnectManager,
            devId: String,
            connectStatus: ConnectStatus,
            lastErrorCode: Int
        ) {
            // Marking a device this way always clears its device type and sets customId to -1.
            connectManager.updateDeviceStatus(devId, connectStatus, null, -1, lastErrorCode)
        }

        /**
         * 连接设备的3中模式；
         *
         * @param connectManager 设备连接管理
         * @param connectMode 连接模式
         * @param devId 设备id
         * @param daToken token
         * @param expirationTime token过期时间
         */
        fun connectWithMode(
            connectManager: DeviceConnectManager,
            connectMode: DeviceConnectMode,
            devId: String,
            daToken: String = "",
            expirationTime: Long = 0,
            commandMessage: CommandMessage? = null
        ) {
            // Each attempt gets a new observer that binds the SDK callbacks to this devId and
            // mode.
            val connectObserver = DeviceConnectObserver(connectManager, devId, connectMode)

            val connectInfoMap: ConcurrentHashMap<String, ConnectInfo> = connectManager.connectInfoMap
            //设置设备状态为-连接中
            if (connectInfoMap[devId] != null) {
                // The status goes to CONNECTING before the SDK call, and updateDeviceStatus does
                // not fire the pending callback for this status.
                connectManager.updateDeviceStatus(devId, ConnectStatus.CONNECTING, null, -1, 0)
            }
            //建立连接
            var dwConnectHandle = 0
            // The 30-second timeout is passed to every SDK connect call; dwConnectHandle stays 0
            // if SN or IP/domain info cannot be found.
            var dwTimeoutS = 30
            when (connectMode) {
                DeviceConnectMode.SN -> {
                    // Info supplied with the command takes precedence over what
                    // DeviceAccessManager holds.
                    val snConnectInfo = commandMessage?.getSnConnectInfo(devId)
                        ?: connectManager.deviceAccessManager.getSnConnectInfo(devId)
                    snConnectInfo?.apply {
                        dwConnectHandle = NetClientProtocol.getInstance().ConnectDevBySN(
                            true, snConnectInfo.plainSn,
                            userName, password, dwTimeoutS, connectObserver
                        )
                    }
                }
                DeviceConnectMode.IPDOMAIN -> {
                    val connectInfo = commandMessage?.getIpDomainConnectInfo(devId)
                        ?: connectManager.deviceAccessManager.getIpDomainConnectInfo(devId)
                    connectInfo?.apply {
                        dwConnectHandle = NetClientProtocol.getInstance().ConnectDevByIpDomain(
                            connectInfo.ipDomain, connectInfo.port,
                            userName, password, dwTimeoutS, connectObserver
                        )
                    }
                }
                else -> dwConnectHandle =
                    NetClientProtocol.getInstance().ConnectDevByToken(daToken, devId, expirationTime, dwTimeoutS, connectObserver)
            }

            // The previous handle's notify observer is released before the new handle is recorded.
            val oldConnectInfo = connectInfoMap[devId]
            oldConnectInfo?.apply {
                //注销老的连接回调
                NetClientProtocol.getInstance().UnRegisterClientNotifyObserver(connectHandleId)
            }
            oldConnectInfo?.apply {
                if (connectHandleId != 0) {
                    NetClientProtocol.getInstance().UnRegisterClientNotifyObserver(connectHandleId)
                }
                //注册门铃相关的回调，用于处理门铃事件；
                if (dwConnectHandle != 0) {
                    NetClientProtocol.getInstance().RegisterClientNotifyObserver(dwConnectHandle, DoorbellNotifyObserver(devId))
                }
            }

            //回调：更新任务活跃时间
            connectManager.deviceAccessManager.markDevActive(devId)

            AppLogger.logDebug(connectManager.logTag,"connectHandle = $dwConnectHandle")

            connectInfoMap[devId]?.apply {
                // Handle, observer, token and expiry are written together under connectLock, so
                // readers holding the lock see them as one update.
                connectManager.connectLock.withLock {
                    this.devId = devId
                    this.connectHandleId = dwConnectHandle
                    this.connectObserver = connectObserver
                    this.daToken = daToken
                    this.expirationTime = expirationTime
                    connectInfoMap[devId] = this

                    AppLogger.logDebug(connectManager.logTag,"changeDevStatus1 devId=${devId},connectStatus = ConnectStatus.CONNECTING")
                }
            } ?: let {
                val errorCode = DeviceErrorCode.ERRCODE_CONNECT_FIAL_130000
                connectManager.updateDeviceStatus(
                    devId, ConnectStatus.UNCONNECT, null,
                    -1, errorCode.code
                )

                connectManager.deviceAccessManager.clearDevTasks(errorCode.code, devId)
            }
        }

        /**
         * 用户名和密码编码
         */
        fun encodeCredentials(userName: String, password: String): String {
            // Produces Base64 of "user:password" in UTF-8; for example, user "a" and password "b"
            // encode the bytes of "a:b" as "YTpi". Base64.DEFAULT appends a line break to the
            // output.
            val credentials = String.format(Locale.US, "%s:%s", userName, password).toByteArray(Charsets.UTF_8)
            return Base64.encodeToString(credentials, Base64.DEFAULT)
        }
    }
}
