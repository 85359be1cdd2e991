/*
 * Process-wide push state held in a companion object: the manager, the data directory, the live
 * sockets, app credentials, server info and the registered device tokens, which are guarded by
 * tokenLock.
 */
package com.zalvolio.sdk.pushv1sdk.push

import com.zalvolio.module.pushsdk.manager.PushResultCallback
import com.zalvolio.sdk.pushv1sdk.app.PushVEContentProvider
import java.io.File
import java.util.concurrent.locks.ReentrantLock

abstract class PushGlobals {
    companion object {
        val pushManager: PushManager =
            PushManager()
        /**
         * Built when the companion is first initialised. It reads
         * PushVEContentProvider.application with !!, so touching PushGlobals before that
         * provider's onCreate throws a NullPointerException.
         */
        val dataDir: String = "${PushVEContentProvider.application!!.getFilesDir()}${File.separator}push_data${File.separator}"

        /** dataDir under the name the sockets use. */
        val dirPath: String
            get() = dataDir



        var sockets: ArrayList<PushMessageSocket> = ArrayList<PushMessageSocket>()
        var appUserToken: String = ""
        var appId: String = ""
        var fcmToken: String = ""
        var serverMessageInfo: PushMessageHeader.ServerMessageInfo = PushMessageHeader.ServerMessageInfo()
        var deviceToken: PushMessageHeader.PushDeviceToken = PushMessageHeader.PushDeviceToken()
        /**
         * Guards deviceToken.deviceToken; registerDevs takes this lock around each read and
         * rewrite of that list.
         */
        val tokenLock = ReentrantLock()

        var resultCallback: PushResultCallback? = null
    }
}
