/*
 * Each test makes an engine and sends Pigeon calls to the platform tools interface with its codec,
 * reading element 0 of the reply. The environment tests first load UrlConfigManager, then set a
 * config from Dart and read it back. Both end by clearing it, the second in finally, so later
 * tests get the built-in settings. The local-data test writes into a shared preferences store and
 * puts the old value back. The last test sets the shadowed connectivity and audio services, then
 * checks the Wi-Fi state and the music volume around playing and stopping the ring.
 */
package com.zalvolio.wys_platform_tools

import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.sdk.common.datadefine.urlcofig.UrlConfigManager
import com.sdk.common.utils.SpUtils
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import unnamed.PlatformToolsPluginInterface

/** Dart points the app at another server environment, asks the Wi-Fi state and rings, through the registered platform tools plugin. */
@RunWith(RobolectricTestRunner::class)
class WysPlatformToolsPluginTest {

    @Test
    fun environmentConfigSetByDartIsReadBackAndServesTheRemoteAddress() {
        // The server settings as the log startup task loads them.
        UrlConfigManager.init(RuntimeEnvironment.getApplication())
        val engine = DartSide.engine()
        @Suppress("UNCHECKED_CAST")
        val codec = PlatformToolsPluginInterface.getCodec() as MessageCodec<Any>
        val api = "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface."
        // One environment item: no areas, nat2 and push hosts, an http address, and marked
        // default.
        val item = mapOf("areas" to listOf<String>(), "nat2" to "nat.test", "push" to "push.test",
            "http" to "http://127.0.0.1:18300", "isDefault" to true)

        // The method name is spelled as the interface declares it; it answers a list holding only
        // null.
        assertEquals(listOf(null),
            DartSide.send(engine, api + "updateEnvironmentnConfig", listOf(mapOf("id" to "test", "list" to listOf(item))), codec))
        val config = (DartSide.send(engine, api + "getEnvironmentConfig", null, codec) as List<*>)[0] as Map<*, *>
        assertEquals(200L, (config["errorCode"] as Number).toLong())
        assertEquals("test", (config["config"] as Map<*, *>)["id"])
        val remote = (DartSide.send(engine, api + "getCurrentRemoteAddress", null, codec) as List<*>)[0] as Map<*, *>
        // The remote address's http value comes from the item just set.
        assertEquals("http://127.0.0.1:18300", (remote["info"] as Map<*, *>)["http"])

        assertEquals(listOf(null), DartSide.send(engine, api + "clearEnvironmentConfig", null, codec))
        val cleared = (DartSide.send(engine, api + "getEnvironmentConfig", null, codec) as List<*>)[0] as Map<*, *>
        // After clearing, config is an empty map rather than null.
        assertEquals(emptyMap<Any, Any>(), cleared["config"])
    }

    @Test
    fun anEnvironmentWithoutAPushServerKeepsTheBuiltInOne() {
        UrlConfigManager.init(RuntimeEnvironment.getApplication())
        val engine = DartSide.engine()
        @Suppress("UNCHECKED_CAST")
        val codec = PlatformToolsPluginInterface.getCodec() as MessageCodec<Any>
        val api = "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface."
        // This item has an empty push and no isDefault.
        val item = mapOf("areas" to listOf<String>(), "nat2" to "nat.test", "push" to "", "http" to "http://127.0.0.1:18300")
        DartSide.send(engine, api + "updateEnvironmentnConfig", listOf(mapOf("id" to "test", "list" to listOf(item))), codec)
        try {
            val remote = (DartSide.send(engine, api + "getCurrentRemoteAddress", null, codec) as List<*>)[0] as Map<*, *>
            // With the push field empty, the built-in push host stays in the answer.
            assertEquals("app-push20.us.cloud.example:7010", (remote["info"] as Map<*, *>)["push"])
        } finally {
            DartSide.send(engine, api + "clearEnvironmentConfig", null, codec)
        }
    }

    @Test
    fun localDataIsWhatTheAppKeptInThatPreferencesStore() {
        // As the cloud task keeps the logged-in user's id. The store is one per process, as on a phone, so the
        // id that later tests' starts read is given back.
        val store = SpUtils.getInstance(RuntimeEnvironment.getApplication(), "")
        // The value kept here is written back in finally, whatever the assertions do.
        val kept = store.getString("user_id")
        store.putString("user_id", "guest-7")
        try {
            val engine = DartSide.engine()
            @Suppress("UNCHECKED_CAST")
            val codec = PlatformToolsPluginInterface.getCodec() as MessageCodec<Any>
            val api = "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface.getLocalData"
            // getLocalData takes a store name and a key. The store written above gives "guest-7",
            // while the DeviceManager_SP store holds no such key and answers "".
            assertEquals(listOf("guest-7"), DartSide.send(engine, api, listOf("", "user_id"), codec))
            assertEquals(listOf(""), DartSide.send(engine, api, listOf("DeviceManager_SP", "user_id"), codec))
        } finally {
            store.putString("user_id", kept)
        }
    }

    @Test
    fun wifiStateAndTheRingSound() {
        val app = RuntimeEnvironment.getApplication()
        val engine = DartSide.engine()
        @Suppress("UNCHECKED_CAST")
        val codec = PlatformToolsPluginInterface.getCodec() as MessageCodec<Any>
        val api = "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsPluginInterface."
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The active network is set to a connected Wi-Fi network, so isWifiConnect answers true.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertEquals(listOf(true), DartSide.send(engine, api + "isWifiConnect", null, codec))

        // the ring sound plays at the ring volume, mapped onto the music stream, and stopping it gives the
        // music its volume back
        val audio = app.getSystemService(AudioManager::class.java)
        audio.ringerMode = AudioManager.RINGER_MODE_NORMAL
        // Music starts at 3 and ring at its maximum. A full ring volume maps to the music maximum,
        // so playing raises music to its max and stopping restores 3.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0)
        audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING), 0)
        assertEquals(listOf(null), DartSide.send(engine, api + "playRingingAudio", null, codec))
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertEquals(listOf(null), DartSide.send(engine, api + "stopPlayRingingAudio", null, codec))
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        // played again before it is stopped, and stopped twice: each call answered, the music's own volume back
        assertEquals(listOf(null), DartSide.send(engine, api + "playRingingAudio", null, codec))
        // A second play before stop must keep the first saved volume. If it saved the raised one,
        // the final volume would be the maximum, not 3.
        assertEquals(listOf(null), DartSide.send(engine, api + "playRingingAudio", null, codec))
        assertEquals(listOf(null), DartSide.send(engine, api + "stopPlayRingingAudio", null, codec))
        // A stop with nothing playing still answers null and leaves the volume at 3.
        assertEquals(listOf(null), DartSide.send(engine, api + "stopPlayRingingAudio", null, codec))
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }
}
