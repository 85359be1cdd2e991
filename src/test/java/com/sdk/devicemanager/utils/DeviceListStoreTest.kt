package com.sdk.devicemanager.utils

import android.os.Looper
import cloudserver.CloudServer
import cloudserver.guestLogin
import com.beldevo.superlive2.sartuptask.LogTask
import devicemanager.DeviceManagerHolder
import logging2.AppLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StartRunner
import java.io.File
import java.util.concurrent.LinkedBlockingQueue

/** The device list the device manager keeps on disk: passwords AES-encrypted under the user's key. */
@RunWith(StartRunner::class)
class DeviceListStoreTest {
    private val server = CloudServer.start(0)

    @After
    fun tearDown() {
        // The cloud stand-in is left running (see DeviceManagerTest): its port, taken by a later test's server,
        // would meet this one's kept-alive connections.
        LogTask.onUnInit(RuntimeEnvironment.getApplication())
        AppLogger.logFilter = null
    }

    @Test
    fun aDeviceAddedByAddressIsStoredWithItsPasswordEncryptedAndReadBackPlain() {
        guestLogin(server, "phone-store")
        DeviceManagerHolder.instance.reset()
        // The user id, which the login hands the store as its key (FenveNiaTask.initUserId).
        DeviceFileStore.aesKey = "user-7"
        val added = LinkedBlockingQueue<Int>()
        DeviceManagerHolder.instance.addDeviceWithIp("127.0.0.1", 9008, "admin", "123456", "Porch") { code, _, _ -> added += code }
        for (i in 0 until 1000) {
            if (added.isNotEmpty()) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(200, added.poll())

        val file = File(DeviceFileStore.baseDir, "user-7").listFiles()!!.single { it.readText().contains("Porch") }
        assertFalse(file.readText(), file.readText().contains("123456"))
        assertEquals("123456", DeviceFileStore.loadDeviceList(file.name)!!.single { it.name == "Porch" }.password)
    }
}
