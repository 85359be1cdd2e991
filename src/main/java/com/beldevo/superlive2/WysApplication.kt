/*
 * Application entry point that stores itself as a static instance, then sets up Flutter plugin
 * values, FlutterBoost, routing, lifecycle tracking, cloud storage and network monitoring, in that
 * order. It registers itself as a listener for app lifecycle and network events. Foreground
 * connects the message socket and starts queued downloads once. Background disconnects and clears
 * pending doorbell state. Network connects push the device's LAN addresses to the protocol layer.
 * It also hands out page request codes.
 */
package com.beldevo.superlive2

import android.net.NetworkInfo
import androidx.multidex.MultiDexApplication
import com.alibaba.android.arouter.launcher.ARouter
import com.idlefish.flutterboost.FlutterBoost
import com.sdk.common.utils.GsonUtils
import com.sdk.deviceaccessoperator.network.INetworkCallBack
import com.sdk.deviceaccessoperator.network.NetworkStatusManager
import com.sdk.deviceaccessoperator.operator.impl.DownloadOperatorImpl
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudstorage.CloudStorageSDK
import com.beldevo.netclientprotocol.NetClientProtocol
import com.beldevo.superlive2.doorbell.DoorBellManager
import com.beldevo.superlive2.route.DefaultRouteTarget
import com.beldevo.superlive2.route.RouteTarget
import com.beldevo.superlive2.sartuptask.FenveNiaTask
import com.beldevo.superlive2.sartuptask.FCMTask
import com.beldevo.superlive2.utils.AppLifecycleUtils
import com.beldevo.superlive2.utils.AppUtils
import com.beldevo.superlive2.utils.FlutterPageRecorder
import com.beldevo.superlive2.utils.IpUtils
import com.zalvolio.wys_platform_tools.WysPlatformToolsPlugin
import logging2.AppLogger

class WysApplication : MultiDexApplication(),
    AppLifecycleUtils.OnAppStatusChangedListener, INetworkCallBack {

    /**
     * Turns true on the first wrap of the code range and is never reset, so every later getCode
     * call checks open pages.
     */
    private var isNeedCheck = false

    private var CODE_MIN = 50000

    private val CODE_MAX = 100000

    /**
     * Next code to hand out; it can reach CODE_MAX + 1, which the next call resets to CODE_MIN.
     */
    private var code = CODE_MIN

    private val TAG = "WysApplication"

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access should happen on a single
     * thread.
     */
    val mNativeRouteObserver: RouteTarget by lazy(LazyThreadSafetyMode.NONE) { DefaultRouteTarget() }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that code reached from the later init steps can read instance.
        instance = this
        // The plugin's pending values are set before FlutterBoost is set up.
        initConfigsForFlutter()
        setUpFlutterBoost()
        initApp()
        // This must run before initConnectListener, which calls getInstance.
        NetworkStatusManager.init(this)
        initConnectListener()
    }

    // Hands out request codes; once the range has wrapped, codes still held by open Flutter pages are skipped
    fun getCode(): Int {
        // Example: the call that returns 100000 leaves code at 100001. The next call resets code
        // to 50000. If a page still holds 50000, that call returns 50001.
        if (code > CODE_MAX) {
            code = CODE_MIN
            isNeedCheck = true
        }
        return if (isNeedCheck) {
            while (FlutterPageRecorder.isExist(code)) {
                code++
            }
            code++
        } else
            code++
    }

    // ARouter initialization
    private fun initApp() {
        AppLifecycleUtils.init(this)
        ARouter.init(this)
        AppLifecycleUtils.addAppLifeCycleListener(this, this)
        CloudStorageSDK.getInstance().GlobalInit()
    }

    override fun onForeground() {
        FenveNiaSDK.getInstance().renewTokenIfNeed(null)
        if(FenveNiaSDK.getInstance().isLogin) {
            FenveNiaTask.connectWebSocketServer(false, this)
            // The flag is never cleared here, so dispatch runs at most once per process across
            // foregrounds.
            if (!DownloadOperatorImpl.isTaskDispatched) {
                DownloadOperatorImpl.isTaskDispatched = true
                DownloadOperatorImpl.taskDispatcher?.dispatch()
            }
        }
        FCMTask.onForeground()
    }

    override fun onBackground() {
        FenveNiaSDK.getInstance().DisconnectMessageServer()
        // Clears cached ring data and, if a rejectHelper is set, rejects the last ring that was
        // received.
        DoorBellManager.apply {
            eventServerTime = 0L
            doorBellData = null
            rejectHelper?.reject(lastRingDeviceId, lastRingMsgId)
        }
    }

    // Configure Flutter properties
    private fun initConfigsForFlutter() {
        WysPlatformToolsPlugin.pendingAppId = AppUtils.getAndroidId(this)
        WysPlatformToolsPlugin.pendingFlavorId = AppUtils.getPushAppId(this)
        WysPlatformToolsPlugin.pendingLanguage = "hr04"
    }

    private fun setUpFlutterBoost() {
        val platform = FlutterNavigationDelegate(this)
        // No extra engine setup is needed once FlutterBoost has started
        FlutterBoost.instance().setup(this, platform, { engine -> })
    }

    // Listen for network changes
    private fun initConnectListener() {
        NetworkStatusManager.getInstance().registerNetListener(this)
    }

    override fun onNetConnected(isWifi: Boolean?, network: NetworkInfo?) {
        val ipList = IpUtils.IpList()
        IpUtils.getAllDeviceIps(this).forEach {
            if(it.isIpv6){
                ipList.ipV6List.add(it.ipAddress)
            } else {
                ipList.ipV4List.add(it.ipAddress)
            }
        }
        val strLanIps = GsonUtils.gson.toJson(ipList)

        AppLogger.logInfo(TAG, "onNetConnected strLanIps = $strLanIps")
        NetClientProtocol.getInstance().setLanIps(strLanIps)
    }

    override fun onNetConnecting(network: NetworkInfo?) {
    }

    override fun onNetLoss(network: NetworkInfo?) {
    }

    companion object {
        /**
         * Reading this before onCreate runs throws UninitializedPropertyAccessException.
         */
        lateinit var instance: WysApplication
        /**
         * At 10000 this is below CODE_MIN, so getCode never returns it.
         */
        const val requestCode = 10000

    }

}
