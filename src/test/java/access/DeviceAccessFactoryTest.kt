package access

import appcontext.AppContextHolder
import com.sdk.deviceaccess.bean.ChannelInfo
import com.sdk.deviceaccess.bean.DeviceChannel
import com.sdk.deviceaccess.bean.DeviceConfigInfo
import com.sdk.deviceaccess.bean.PtzPresetInfos
import com.sdk.deviceaccess.cons.ConnectStatus
import com.sdk.deviceaccess.intf.DeviceConnectMode
import com.sdk.deviceaccess.manager.DeviceAccessManager
import connect.DeviceConnectInfoProvider
import connect.DeviceHandle
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Device jobs through the accessors, as the device-access plugin calls them, against stubs/devices.xml. */
@RunWith(RobolectricTestRunner::class)
class DeviceAccessFactoryTest {
    private val results = LinkedBlockingQueue<Pair<Int, Any?>>()

    /** Registers the recorder of the device stand-in under deviceId, with the given password. */
    private fun recorder(deviceId: String, password: String) {
        DeviceAccessFactory.manager.connectInfoProviders.add(object : DeviceConnectInfoProvider {
            override fun getDeviceConnectMode(deviceId: String) = DeviceConnectMode.IPDOMAIN
            override fun getTokenConnectInfo(deviceId: String): DeviceHandle? = null
            override fun getIpDomainConnectInfo(deviceId: String) = IpDomainConnectInfo("127.0.0.1", 6036, "admin", password)
            override fun getSnConnectInfo(deviceId: String): SnConnectInfo? = null
        })
    }

    private fun next() = results.poll(10, TimeUnit.SECONDS)!!

    /**
     * Logs in before the first command: the stand-in answers a login at once, sooner than a real
     * device, and could beat the first task into the manager's cache.
     */
    private fun connect(deviceId: String) {
        val connectManager = DeviceAccessFactory.manager.connectManager
        connectManager.checkAndConnect(deviceId, null)
        val deadline = System.currentTimeMillis() + 10_000
        while (connectManager.getConnectInfo(deviceId).status != ConnectStatus.CONNECTED && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
    }

    @Before
    fun setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        DeviceAccessFactory.manager = DeviceAccessManager()
    }

    @Test
    fun deviceInfoAndChannelsComeFromTheConnectedRecorder() {
        recorder("rec1", "123456")
        connect("rec1")
        val access = DeviceAccessFactory.createDeviceAccess("rec1")
        access.queryDeviceInfo { code, info -> results.add(code to info) }
        val (code, info) = next()
        assertEquals(200, code)
        assertEquals("Recorder", (info as DeviceConfigInfo).deviceName)
        assertEquals("N9000A0001", info.plainSn)

        access.queryChannelList { code2, channels -> results.add(code2 to channels) }
        val (listCode, list) = next()
        assertEquals(200, listCode)
        assertEquals(listOf("Gate", "Yard", "Garage", "Hall"), (list as DeviceChannel).channelList.map(ChannelInfo::chlName))
    }

    @Test
    fun ptzPresetsOfAChannelComeFromTheRecorder() {
        recorder("rec3", "123456")
        connect("rec3")
        DeviceAccessFactory.createConfigAccess("rec3").getPTZPresetList(1) { code, presets -> results.add(code to presets) }
        val (code, presets) = next()
        assertEquals(200, code)
        assertEquals(listOf("Entrance", "Parking"), (presets as PtzPresetInfos).itemList.map { it.name })
    }
}
