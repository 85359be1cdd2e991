package com.zalvolio.sdk.pushv1sdk.push.config

import com.zalvolio.sdk.pushv1sdk.push.PushGlobals
import java.io.File

/** The push-v1 settings kept as XML: the server list, and the device push configurations sent to the servers. */
object PushConfigXml {
    /** Keeps the push servers' address list (the ServiceInfos of the directory's answer). */
    @JvmStatic
    fun saveServerAddress(serverAddress: String) {
        val dir = File(PushGlobals.dirPath)
        dir.mkdirs()
        File(dir, "ServerAddress.txt").writeText(serverAddress)
    }

    /** The device push configurations as the body of a DevPushCfgs element. */
    @JvmStatic
    fun serialize(configs: List<PushDevConfig>): String =
        configs.joinToString("") {
            "<DevPushCfg><DevId>${it.devId}</DevId><DevStatus>${it.strDeviceStatus}</DevStatus></DevPushCfg>"
        }
}
