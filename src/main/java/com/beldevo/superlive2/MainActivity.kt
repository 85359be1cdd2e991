/*
 * Main Flutter Boost container for the "home/root" route, which also gathers startup data from its
 * intents. onCreate and onNewIntent take doorbell data from the intent, or else from
 * DoorBellManager when its event is under a minute old. Both also parse the msg_data extra into
 * pushData, which onResume delivers once to the native push manager and to Flutter, then clears.
 * onCreate also registers a locale-change receiver and sends the device's LAN addresses, as JSON,
 * to NetClientProtocol.
 */
package com.beldevo.superlive2

import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import app.push.PushNativeBridge
import callbacks.ResultCallback
import com.idlefish.flutterboost.FlutterBoostUtils
import com.sdk.common.utils.GsonUtils
import com.beldevo.netclientprotocol.NetClientProtocol
import com.beldevo.superlive2.doorbell.DoorBellManager
import com.beldevo.superlive2.doorbell.bean.DoorBellData
import com.beldevo.superlive2.receiver.SettingChangeReceiver
import com.beldevo.superlive2.sartuptask.BaseStartupTask
import com.beldevo.superlive2.utils.AppStatusManager
import com.beldevo.superlive2.utils.IpUtils
import com.zalvolio.module.pushsdk.manager.PushMsgManager
import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.wys_push_manager.PushDataConverter
import com.zalvolio.wys_push_manager.WysPushManagerPlugin
import io.flutter.plugin.common.BasicMessageChannel
import logging2.AppLogger
import unnamed.PluginReplyHandler
import unnamed.PushManagerFlutterApi

class MainActivity : WysBaseActivity() {
    /**
     * Pending push data. It is consumed and set back to null in onResume, so each parsed message
     * is delivered once.
     */
    private var pushData: PushData? = null
    /**
     * Caches the id so that getUniqueId returns the same value on every call.
     */
    private var cachedUniqueId: String? = null
    private val settingChangeReceiver = SettingChangeReceiver()

    override fun onBackPressed() { // 按下物理返回键（Android虚拟导航栏上的返回键，或者底部Home键位置左侧的返回键）触发
        AppLogger.logInfo("WysBaseActivity", "onBackPressed")
        // After exitAll, System.exit(0) ends the whole process instead of the default back
        // navigation.
        BaseStartupTask.exitAll(this)
        System.exit(0)
    }

    /**
     * 初始化语系切换广播接收
     */
    private fun initSettingChangeReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED)
        /**
         * RECEIVER_NOT_EXPORTED 代表广播接收者不需要接收其它应用发出的广播
         * RECEIVER_EXPORTED 代表广播接收者需要接收不同应用发出的广播
         */
        if (android.os.Build.VERSION.SDK_INT >= 33) { //Android 13
            // Flag 4 is Context.RECEIVER_NOT_EXPORTED, which API 33 and above require to be stated
            // when registering a receiver.
            registerReceiver(settingChangeReceiver, intentFilter, 4)
        } else {
            registerReceiver(settingChangeReceiver, intentFilter)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        AppStatusManager.setAppRunStatus()
        super.onCreate(savedInstanceState)

        doorBellData = intent.getParcelableExtra("doorbell_call")
        if (doorBellData == null){
            val curTime = System.currentTimeMillis()
            AppLogger.logInfo("DorrBellManager", "getDoorBellData curTime = $curTime, curDoorBellEventServerTime = ${DoorBellManager.eventServerTime}, curDoorBellData = ${DoorBellManager.doorBellData}")
            // eventServerTime is in seconds and is scaled to milliseconds. For example, an event
            // at 1000 s becomes 1,000,000 ms: a current time of 1,030,000 gives 30,000 < 60,000,
            // so the manager's data is used, while 1,070,000 gives null. Event times in the future
            // give a negative difference and also pass.
            val eventTime = DoorBellManager.eventServerTime * 1000
            doorBellData = if(curTime - eventTime < 60 * 1000){
                DoorBellManager.doorBellData
            }else{
                null
            }
        }
        // pushData is overwritten with whatever parse returns for the msg_data extra, which may be
        // absent.
        pushData = PushNativeBridge.parse(6, intent.extras?.getString("msg_data"))

        initSettingChangeReceiver()
        setLanIps()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        pushData = PushNativeBridge.parse(6, intent.extras?.getString("msg_data"))
        // API 33 and above use the typed getParcelableExtra; older systems fall back to the
        // untyped form.
        doorBellData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            intent.getParcelableExtra("doorbell_call",
                DoorBellData::class.java)
        }else{
            intent.getParcelableExtra("doorbell_call")
        }

        // This is the same 60-second fallback to DoorBellManager that onCreate uses, so a newer
        // intent without doorbell data can still pick up a recent event.
        if (doorBellData == null){
            val curTime = System.currentTimeMillis()
            AppLogger.logInfo("DorrBellManager", "getDoorBellData curTime = $curTime, curDoorBellEventServerTime = ${DoorBellManager.eventServerTime}, curDoorBellData = ${DoorBellManager.doorBellData}")
            val eventTime = DoorBellManager.eventServerTime * 1000
            doorBellData = if(curTime - eventTime < 60 * 1000){
                DoorBellManager.doorBellData
            }else{
                null
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // This runs on every resume, but pushData is cleared after delivery, so a message is shown
        // only once.
        pushData?.let {
            onShowMessagePage(it)
            pushData = null
        }
    }

    private fun onShowMessagePage(pushData: PushData) {
        // The native push manager handles the data first; the Flutter side is sent the same data
        // afterwards.
        PushMsgManager.handlePushData(pushData)

        // 将推送数据发送给 Flutter 端
        val map = PushDataConverter.toPushDataMap(pushData)
        // When the plugin's pushApi is null, Flutter is not notified.
        WysPushManagerPlugin.pushApi?.let { api ->
            val callback = ResultCallback { }
            val suffix = api.messageChannelSuffix
            // A suffix is appended with a dot only when non-empty. For example, suffix "a" yields
            // "...onRecieveOfflineMessage.a", and an empty suffix leaves the base name unchanged.
            val channelName = "dev.flutter.pigeon.wys_pushManager.WysPushManagerFlutterApi.onRecieveOfflineMessage" +
                if (suffix.isNotEmpty()) ".$suffix" else ""
            BasicMessageChannel<Any?>(api.binaryMessenger, channelName, PushManagerFlutterApi.codec)
                .send(listOf(map), PluginReplyHandler(28, channelName, callback))
        }
    }


    override fun getUniqueId(): String {
        // The id is created lazily from getUrl on the first call and reused afterwards.
        if (cachedUniqueId == null) cachedUniqueId = FlutterBoostUtils.createUniqueId(getUrl())
        return cachedUniqueId!!
    }

    override fun getUrl(): String {
        return "home/root"
    }

    override fun onDestroy() {
        AppLogger.logInfo("WysBaseActivity", "onDestroy")
        super.onDestroy()
    }


    /**
     * 设置局域网设备Ip地址
     */
    private fun setLanIps() {
        // Each address goes into the IPv6 or IPv4 list by its isIpv6 flag. Both lists are then
        // serialized with Gson into one JSON string for NetClientProtocol.
        val networkDatas = IpUtils.IpList()
        val ipAddresses = IpUtils.getAllDeviceIps(this)
        ipAddresses.forEach {
            if (it.isIpv6) {
                networkDatas.ipV6List.add(it.ipAddress)
            } else {
                networkDatas.ipV4List.add(it.ipAddress)
            }
        }
        val strLanIps = GsonUtils.gson.toJson(networkDatas)
        AppLogger.logInfo("WysBaseActivity", "setLanIps strLanIps = $strLanIps")
        NetClientProtocol.getInstance().setLanIps(strLanIps)
    }
}
