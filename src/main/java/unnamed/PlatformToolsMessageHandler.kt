/*
 * Answers one Flutter BasicMessageChannel per instance. The caseIndex fixed at construction picks
 * the single platform operation that runs for every message. Most operations read device or app
 * state, such as foreground status, location, Wi-Fi, audio output, preferences, server URLs and
 * pending IDs. They answer through a per-operation reply wrapper or through ResultWrapper.wrap.
 * Other operations act on the device: they share a file, play a notification sound with vibration,
 * restore volume, clear WebView caches, convert an image to JPEG or edit the environment config.
 * config and reset share plugin state (enabled, ringtoneId and mediaPlayer) and work as a pair.
 */
package unnamed

import com.beldevo.superlive2.sartuptask.CompletionListener
import android.content.Intent
import android.location.LocationManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.provider.Settings
import android.text.format.Formatter
import android.util.Log
import cm.ResultWrapper
import images.ImageConverter
import com.sdk.common.datadefine.urlcofig.EnvironmentConfig
import com.sdk.common.datadefine.urlcofig.UrlConfigManager
import app.util.CommonUtils
import com.sdk.common.utils.GsonUtils
import com.sdk.common.utils.SpUtils
import com.zalvolio.wys_platform_tools.R
import com.zalvolio.wys_platform_tools.WysPlatformToolsPlugin
import io.flutter.plugin.common.BasicMessageChannel
import logging2.AppLogger
import app.core.AppFileUtils
import netutils.ContextUtils
import share.ShareParams
import java.io.File
import webviews.WebViewRegistry

class PlatformToolsMessageHandler(
    val plugin: WysPlatformToolsPlugin,
    val caseIndex: Int
) : BasicMessageChannel.MessageHandler<Any?> {

    /**
     * Most operations ignore message. Where one casts it to a List of a given shape, any other
     * shape throws ClassCastException before a reply is sent.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Indexes 0 to 8 and 14 to 19 map to their own handlers; any other value opens Wi-Fi
        // settings.
        when (caseIndex) {
            0 -> isApplicationStateActive(reply)
            1 -> shareFile(message, reply)
            2 -> isLocationEnabled(reply)
            3 -> isWifiConnected(reply)
            4 -> getWifiInfo(reply)
            5 -> getSpString(message, reply)
            6 -> getAudioDeviceType(reply)
            7 -> config(reply)
            8 -> reset(reply)
            in 14..19 -> onServerConfigMessage(message, reply)
            // Indexes 24 to 30 also have handlers, so the else branch covers 9 to 13, 20 to 23,
            // negative values and values above 30.
            24 -> onGetPendingAppId(reply)
            25 -> onGetPendingFlavorId(reply)
            26 -> onGetPendingLanguage(reply)
            27 -> onGetLanguageCode(reply)
            28 -> onSetCachedFlag(message as List<Any?>, reply)
            29 -> onSetEnvironmentConfig(message as List<Any?>, reply)
            30 -> onClearEnvironmentConfig(reply)
            else -> openWifiSettings(reply)
        }
    }

    /**
     * Answers with the plugin's foreground flag. The flag is read twice, once for the log line and
     * once for the reply.
     */
    private fun isApplicationStateActive(reply: BasicMessageChannel.Reply<Any?>) {
        val result = WysPlatformToolsPluginInterfaceSetUp22Reply(reply)
        AppLogger.logInfo("WysPlatformToolsPlugin", "isApplicationStateActive isAppForeground = " + plugin.isAppForeground())
        val value: Boolean = plugin.isAppForeground()
        result.invoke(Result.success(value))
    }

    /**
     * The first list element is the file path. The reply is 200 both after sharing and when
     * storage permission is missing. It is -1 only if guessing the MIME type, building the URI or
     * sharing throws.
     */
    private fun shareFile(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        var filePath = (message as List<Any?>)[0] as String
        val result = WysPlatformToolsPluginInterfaceSetUp5Reply(reply)
        try {
            if (plugin.hasStoragePermissions()) {
                val mimeType = AppFileUtils.guessMimeType(filePath)
                val uri = AppFileUtils.getShareUri(
                    plugin.context,
                    mimeType,
                    File(filePath)
                )
                // Shares from the activity when one is attached; otherwise it uses the plugin
                // context.
                val context = plugin.activity ?: plugin.context
                val shareParams = ShareParams()
                shareParams.context = context
                shareParams.mimeType = mimeType
                shareParams.subject = null
                shareParams.uri = uri
                shareParams.chooserTitle = null
                shareParams.text = null
                shareParams.packageName = null
                shareParams.useChooser = true
                shareParams.share()
                result.invoke(Result.success(200L))
            } else {
                result.invoke(Result.success(200L))
            }
        } catch (e: java.lang.Exception) {
            Log.e("WysPlatformToolsPlugin", "share error: " + e.message, e)
            result.invoke(Result.success(-1L))
        }
    }

    private fun isLocationEnabled(reply: BasicMessageChannel.Reply<Any?>) {
        val result = WysPlatformToolsPluginInterfaceSetUp14Reply(reply)
        val locationManager =
            plugin.context?.getSystemService("location") as? LocationManager
        // && binds tighter than ||, so each side checks for a null manager on its own. A missing
        // manager gives false, and either the network provider or the gps provider being on gives
        // true.
        val isLocationEnabled =
            locationManager != null && locationManager.isProviderEnabled("network") || locationManager != null && locationManager.isProviderEnabled(
                "gps"
            )
        result.invoke(Result.success(isLocationEnabled))
    }

    private fun isWifiConnected(reply: BasicMessageChannel.Reply<Any?>) {
        val result = WysPlatformToolsPluginInterfaceSetUp15Reply(reply)
        var isWifiConnected = false
        val context = plugin.context
        if (context != null) {
            val connectivityManager =
                context.getSystemService("connectivity") as ConnectivityManager?
            val networkInfo =
                connectivityManager?.activeNetworkInfo

            // Compares the active network's legacy type with 1. A missing context, manager or
            // active network leaves the answer false.
            if (networkInfo != null && networkInfo.type == 1) {
                isWifiConnected = true
            }
        }
        result.invoke(Result.success(isWifiConnected))
    }

    /**
     * Builds a map with the keys name, ip, gateway and subnetMask. Formatter.formatIpAddress reads
     * the int low byte first, so 0x0101A8C0 becomes 192.168.1.1. Each of the three WifiManager
     * lookups is null-checked on its own and yields "" when absent.
     */
    private fun getWifiInfo(reply: BasicMessageChannel.Reply<Any?>) {
        val result = WysPlatformToolsPluginInterfaceSetUp16Reply(reply)

        // 获取 Wi-Fi 相关信息
        val wifiInfoMap = HashMap<String, String>()

        // 手机wifi连接的名称ssid
        val ssid = ContextUtils.getSSID(plugin.context)
        wifiInfoMap["name"] = ssid

        // 获取当前连接的 Wi-Fi 的 IP 地址
        val wifiManager =
            plugin.context?.getSystemService("wifi") as WifiManager?

        val wifiIpAddress =
            if (wifiManager == null) "" else Formatter.formatIpAddress(wifiManager.dhcpInfo.ipAddress)
        wifiInfoMap["ip"] = wifiIpAddress

        // 获取当前连接的 Wi-Fi 的网关地址
        val gatewayWifiManager =
            plugin.context?.getSystemService("wifi") as WifiManager?
        val gateway =
            if (gatewayWifiManager == null) "" else Formatter.formatIpAddress(gatewayWifiManager.dhcpInfo.gateway)
        wifiInfoMap["gateway"] = gateway

        // 获取当前连接的 Wi-Fi 的子网掩码
        val netmaskWifiManager =
            plugin.context?.getSystemService("wifi") as WifiManager?
        val subnetMask =
            if (netmaskWifiManager == null) "" else Formatter.formatIpAddress(netmaskWifiManager.dhcpInfo.netmask)
        wifiInfoMap["subnetMask"] = subnetMask

        result.invoke(Result.success(wifiInfoMap))
    }

    private fun getSpString(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Expects the arguments [storeName, key] and returns whatever that store holds for key.
        val args = message as List<Any?>
        val storeName = args[0] as String
        val key = args[1] as String
        val result = WysPlatformToolsPluginInterfaceSetUp18Reply(reply)

        val value = SpUtils.getInstance(plugin.context?.applicationContext, storeName).getString(key)
        result.invoke(Result.success(value))
    }

    /**
     * The !! throws if the context or audio service is missing. The loop keeps the code of the
     * last matching output device: 1 for the built-in speaker, 2 for Bluetooth A2DP and 4 for a
     * wired headset. If no device matches, the code stays 3. For example, outputs [speaker, A2DP]
     * give 1 and then 2, so the answer is 2.
     */
    private fun getAudioDeviceType(reply: BasicMessageChannel.Reply<Any?>) {
        val result = WysPlatformToolsPluginInterfaceSetUp19Reply(reply)
        val audioManager: AudioManager =
            (plugin.context?.getSystemService("audio") as AudioManager?)!!
        val outputDevices =
            audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        var deviceType = 3
        for (device in outputDevices) {
            when (device.type) {
                AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> {
                    deviceType = 1
                }

                AudioDeviceInfo.TYPE_WIRED_HEADSET -> {
                    deviceType = 4
                }

                AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> {
                    deviceType = 2
                }

                else -> {
                }
            }

        }
        result.invoke(Result.success(deviceType.toLong()))
    }

    private fun config(reply: BasicMessageChannel.Reply<Any?>) {
        val audioManager: AudioManager =
            (plugin.context?.getSystemService("audio") as AudioManager?)!!
        // Vibrate mode only vibrates. Normal mode adjusts the volume, plays the sound and
        // vibrates. Any other ringer mode does nothing but reply.
        when (audioManager.ringerMode) {
            AudioManager.RINGER_MODE_VIBRATE -> {
                // 振动模式时，只振动
                plugin.vibrate()
            }

            AudioManager.RINGER_MODE_NORMAL -> {
                // 正常模式时，按铃声音量播放提示音并振动
                val mediaAudioManager: AudioManager =
                    (plugin.context?.getSystemService("audio") as AudioManager?)!!
                // enabled lets the volume be saved once until reset runs. The music volume goes
                // into ringtoneId, and the music stream is then set to the same fraction as the
                // ring stream. For example, ring 5 of 7 with a music maximum of 15 gives 5 / 7 ×
                // 15 = 10.71, which toInt truncates to 10.
                if (plugin.enabled) {
                    plugin.enabled = false
                    plugin.ringtoneId =
                        mediaAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    mediaAudioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC, (mediaAudioManager
                            .getStreamVolume(AudioManager.STREAM_RING).toFloat()
                                / mediaAudioManager
                            .getStreamMaxVolume(AudioManager.STREAM_RING) * (mediaAudioManager
                            .getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat())).toInt(), 0
                    )
                }
                // A new player is created on every call. MediaPlayer.create returns null when it
                // fails, and the null check covers that case.
                plugin.mediaPlayer = MediaPlayer.create(
                    plugin.context,
                    R.raw.dingdong
                )
                if (plugin.mediaPlayer != null) {
                    plugin.mediaPlayer!!.isLooping = false
                    plugin.mediaPlayer!!.start()
                    plugin.mediaPlayer?.setOnCompletionListener(
                        CompletionListener(plugin, 2)
                    )
                }
                plugin.vibrate()
            }
        }
        reply.reply(ResultWrapper.wrap(null))
    }

    /**
     * Re-arms the volume save in config. It puts back the music volume that config stored,
     * skipping the restore when ringtoneId is -1. It then stops, resets, releases and clears the
     * player so that the next config starts fresh.
     */
    private fun reset(reply: BasicMessageChannel.Reply<Any?>) {
        plugin.enabled = true
        if (plugin.ringtoneId != -1) {
            val audioManager: AudioManager =
                (plugin.context?.getSystemService("audio") as AudioManager?)!!
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, plugin.ringtoneId, 0)
        }
        if (plugin.mediaPlayer != null) {
            if (plugin.mediaPlayer!!.isPlaying()) {
                plugin.mediaPlayer!!.stop()
            }
            plugin.mediaPlayer!!.reset()
            plugin.mediaPlayer!!.release()
            plugin.mediaPlayer = null
        }
        reply.reply(ResultWrapper.wrap(null))
    }

    private fun openWifiSettings(reply: BasicMessageChannel.Reply<Any?>) {
        val intent = Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, plugin.context?.packageName)
        // FLAG_ACTIVITY_NEW_TASK is required because the plugin context may not be an Activity,
        // and Android refuses non-Activity starts without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        plugin.context?.startActivity(intent)
        reply.reply(ResultWrapper.wrap(null))
    }

    /** Cache, server config, bitmap and local-network permission: channel indexes 14 to 19. */
    private fun onServerConfigMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Switches on caseIndex again. onMessage calls this method only for 14 to 19, so no other
        // branch can be reached.
        when (caseIndex) {
            14 -> {
                val callback = WysPlatformToolsPluginInterfaceSetUp23Reply(reply)
                // Passing true also clears the disk cache of every WebView in the registry.
                for (view in WebViewRegistry.getInstance().webViews) {
                    view.clearCache(true)
                }
                callback.invoke(Result.success(Unit))
            }
            15 -> {
                val callback = WysPlatformToolsPluginInterfaceSetUp6Reply(reply)
                // Sends the current server URLs nested under "info", together with errorCode 200.
                val retUrl = UrlConfigManager.curUrlBean
                val retMap = HashMap<String, Any?>()
                val serverUrlBean = HashMap<String, Any?>()
                serverUrlBean["id"] = retUrl.id
                serverUrlBean["nat2"] = retUrl.nat2Url
                serverUrlBean["http"] = retUrl.cloudUrl
                serverUrlBean["push"] = retUrl.pushUrl
                serverUrlBean["area"] = UrlConfigManager.getCurrentArea()
                retMap["info"] = serverUrlBean
                retMap["errorCode"] = 200
                callback.invoke(Result.success(retMap))
            }
            16 -> {
                val callback = WysPlatformToolsPluginInterfaceSetUp7Reply(reply)
                // Unlike index 15, these release-domain URLs sit at the top level of the map, and
                // there is no id.
                val retUrl = UrlConfigManager.domainReleaseUrlBean
                val retMap = HashMap<String, Any?>()
                retMap["nat2"] = retUrl.nat2Url
                retMap["http"] = retUrl.cloudUrl
                retMap["push"] = retUrl.pushUrl
                retMap["area"] = UrlConfigManager.getCurrentArea()
                retMap["errorCode"] = 200
                callback.invoke(Result.success(retMap))
            }
            17 -> {
                val callback = WysPlatformToolsPluginInterfaceSetUp9Reply(reply)
                val retConfig = UrlConfigManager.getEnvironmentConfig()
                val retMap = HashMap<String, Any>()
                // Round-trips the config through Gson JSON into a map. A null config becomes an
                // empty map, so "config" is never null.
                val config = if (retConfig != null) GsonUtils.parseWithMapper(GsonUtils
                    .gson.toJson(retConfig)) as HashMap<Any, Any>? else null
                retMap["config"] = config ?: HashMap<Any, Any>()
                retMap["errorCode"] = 200
                callback.invoke(Result.success(retMap))
            }
            18 -> {
                val args = message as List<Any?>
                // Expects the arguments [source image path, destination JPEG path]. The reply is
                // always a success Result: 200 when the save returns true, and -1 when it returns
                // false or anything throws.
                val bitmapPathArg = args[0] as String
                val jpgPathArg = args[1] as String
                val callback = WysPlatformToolsPluginInterfaceSetUp12Reply(reply)
                try {
                    Log.d("bitmap2Jpg", "bitmapPath:$bitmapPathArg, jpgPath:$jpgPathArg")
                    val bitmap = ImageConverter.decodeFile(bitmapPathArg)
                    val ret = ImageConverter.saveAsJpeg(bitmap, jpgPathArg)
                    callback.invoke(Result.success((if (ret) 200 else -1).toLong()))
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    callback.invoke(Result.success((-1).toLong()))
                }
            }
            19 -> {
                val callback = WysPlatformToolsPluginInterfaceSetUp13Reply(reply)
                // Answers true every time without checking anything.
                callback.invoke(Result.success(true))
            }
        }
    }

    private fun onGetPendingAppId(reply: BasicMessageChannel.Reply<Any?>) {
        // If reading the value or wrapping it throws, the error description from ChannelErrors is
        // sent instead. A null pending value is sent as an empty string.
        val data = runCatching {
            ResultWrapper.wrap(WysPlatformToolsPlugin.pendingAppId.orEmpty())
        }.getOrElse { ChannelErrors.describePlatformToolsError(it) }
        reply.reply(data)
    }

    private fun onGetPendingFlavorId(reply: BasicMessageChannel.Reply<Any?>) {
        val data = runCatching {
            ResultWrapper.wrap(WysPlatformToolsPlugin.pendingFlavorId.orEmpty())
        }.getOrElse { ChannelErrors.describePlatformToolsError(it) }
        reply.reply(data)
    }

    private fun onGetPendingLanguage(reply: BasicMessageChannel.Reply<Any?>) {
        val data = runCatching {
            ResultWrapper.wrap(WysPlatformToolsPlugin.pendingLanguage.orEmpty())
        }.getOrElse { ChannelErrors.describePlatformToolsError(it) }
        reply.reply(data)
    }

    private fun onGetLanguageCode(reply: BasicMessageChannel.Reply<Any?>) {
        val data = runCatching {
            ResultWrapper.wrap(CommonUtils.languageCode.orEmpty())
        }.getOrElse { ChannelErrors.describePlatformToolsError(it) }
        reply.reply(data)
    }

    /**
     * The Boolean cast runs outside runCatching, so a wrong argument throws from onMessage instead
     * of producing an error reply.
     */
    @Suppress("UNCHECKED_CAST")
    private fun onSetCachedFlag(message: List<Any?>, reply: BasicMessageChannel.Reply<Any?>) {
        val flag = message[0] as Boolean
        val data = runCatching {
            WysPlatformToolsPlugin.cachedFlag = flag
            ResultWrapper.wrap(null)
        }.getOrElse { ChannelErrors.describePlatformToolsError(it) }
        reply.reply(data)
    }

    @Suppress("UNCHECKED_CAST")
    private fun onSetEnvironmentConfig(message: List<Any?>, reply: BasicMessageChannel.Reply<Any?>) {
        // Converts the argument map to JSON and then parses that JSON into EnvironmentConfig, so
        // only fields that EnvironmentConfig declares survive.
        val json = GsonUtils.toJsonWithMapper(message[0] as Map<*, *>)
        val config = GsonUtils.fromJson(json, EnvironmentConfig::class.java)
        // A null parse result throws here, so the failure only appears as an exception from
        // onMessage.
        UrlConfigManager.updateEnvironmentConfig(config!!)
        reply.reply(ResultWrapper.wrap(null))
    }

    private fun onClearEnvironmentConfig(reply: BasicMessageChannel.Reply<Any?>) {
        UrlConfigManager.clearEnvironmentConfig()
        reply.reply(ResultWrapper.wrap(null))
    }
}
