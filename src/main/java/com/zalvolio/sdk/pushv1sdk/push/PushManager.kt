/*
 * Keeps the push sockets in PushGlobals in step with the server list and the registered devices.
 * initPushSockets reconciles PushGlobals.sockets with serverMessageInfo by matching on host:port:
 * it stops sockets whose server is gone, refreshes channels on sockets that match and creates
 * sockets for new servers. registerDevs replaces the shared token list, sends the new tokens to
 * every socket and drops channels that no longer belong to a device; setTags wraps it for an Int
 * callback. requestTpnsServices queues an XML service request on the TCP session's executor. As a
 * receiver, the class only logs package broadcasts.
 */
package com.zalvolio.sdk.pushv1sdk.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.zalvolio.sdk.pushv1sdk.push.bean.ServerInfo
import com.zalvolio.sdk.pushv1sdk.push.bean.UserData
import com.zalvolio.module.pushsdk.manager.PushResultCallback
import log.PushLogger
import util.ConfigHolder
import util.GsonHolder
import java.nio.charset.Charset

class PushManager : BroadcastReceiver() {
    companion object {
        /**
         * Builds a GetTPNSServiceByApp request from appId and appUserToken, adds an XML
         * declaration, encodes it as UTF-8 and sends it to the SDNS address and port. token is
         * passed to sendDataSync unchanged, and the companion object itself goes along as the last
         * argument.
         */
        fun requestTpnsServices(token: Long) {
            var info = StringBuilder()
            info.append("<Request>")
            info.append("<MsgType>GetTPNSServiceByApp</MsgType>")
            info.append("<Params>")
            info.append("<ServiceName>TPNSService</ServiceName>")
            info.append("<AppIDStr>")
            info.append(PushGlobals.appId)
            info.append("</AppIDStr>")
            info.append("<AppUserToken>")
            info.append(PushGlobals.appUserToken)
            info.append("</AppUserToken>")
            info.append("<DevList>")
            info.append("<DevInfo><DevSN>XXXXXXX</DevSN></DevInfo>")
            info.append("</DevList>")
            info.append("</Params>")
            info.append("</Request>")

            try {
                val session: PushTcpSession = PushRuntime.tcpSession
                val serverInfo = ServerInfo(PushMessageHeader.getSdnsAddress(), PushMessageHeader.getSdnsPort())

                val userData = UserData(("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + info.toString()).toByteArray(Charset.forName("UTF-8")))
                // Only dispatch while the runtime's executor is still usable
                val executor = session.executor
                if (executor != null && !executor.isShutdown && !executor.isTerminated) {
                    executor.execute { session.sendDataSync(token, serverInfo, userData, this) }
                }
            } catch (e: Exception) {
                PushLogger.logError(e)
            }
        }

        /**
         * Registers the devices whose alarms this phone is to get with every push server, and
         * keeps them for the servers still to be found; an empty list unregisters all.
         */
        @Synchronized
        fun registerDevs(tokens: ArrayList<PushMessageHeader.TokenInfo>, callback: PushResultCallback) {
            val oldTokens :  ArrayList<PushMessageHeader.TokenInfo>  = arrayListOf()

            PushGlobals.tokenLock.lock()
            oldTokens.addAll(PushGlobals.deviceToken.deviceToken)
            PushGlobals.tokenLock.unlock()
            // The list is cleared and refilled in place while the lock is held, so readers that
            // take tokenLock never see it half replaced.
            PushGlobals.tokenLock.lock()
            PushGlobals.deviceToken.deviceToken.clear()
            PushGlobals.deviceToken.deviceToken.addAll(tokens)
            PushGlobals.tokenLock.unlock()

            // Each socket is locked on its own monitor while it gets the tokens and its channels
            // are pruned. A channel stays only if it equals some token's sn: channels [A,B,C] with
            // token sns [B] become [B], and an empty token list clears them all.
            for(socket:PushMessageSocket in PushGlobals.sockets) {
                synchronized(socket) {
                    socket.sendAppTokens(socket.config.serverHost, socket.config.port, tokens, callback)
                    // Walk backwards so removals do not shift the entries still to be checked
                    for (index in socket.config.channels.indices.reversed()) {
                        val channel = socket.config.channels[index]
                        var found = false
                        for (token in tokens) {
                            if (channel == token.sn) {
                                found = true
                                break
                            }
                        }
                        if (!found) {
                            socket.config.channels.removeAt(index)
                        }
                    }
                }
            }

            // With no sockets, the callback succeeds at once and the tokens are not saved;
            // otherwise the callback has only been handed to each socket's sendAppTokens.
            if (PushGlobals.sockets.size == 0) {
                callback.onSuccess()
                return
            }

            // The token list is saved through ConfigHolder only when at least one socket exists.
            ConfigHolder.store.saveDeviceToken(PushGlobals.deviceToken)
            var success : Boolean = true
            PushLogger.log("ConnectSDNS(0, false):" + success)
            if (PushGlobals.sockets.size == 0) {
                requestTpnsServices(0)
            }
        }

        fun initPushSockets() {
            PushLogger.log("start InitPushSocket mPushMessageSockets.size = " + PushGlobals.sockets.size)
            // This first pass walks backwards so removeAt does not shift sockets that are still to
            // be checked.
            for (push in PushGlobals.sockets.indices.reversed()) {
                val socket: PushMessageSocket = PushGlobals.sockets[push]
                var serviceMatched: PushMessageHeader.TPNSServiceInfo.ServiceInfo? = null
                for (service in PushGlobals.serverMessageInfo.messageInfos) {
                    if (service == null) {
                        continue
                    }

                    // Host and port are compared as one "host:port" string, so the same host on
                    // another port counts as a different server.
                    if (socket.config.serverHost + ":" + socket.config.port == service.address + ":" + service.port) {
                        serviceMatched = service
                        break
                    }
                }

                if (serviceMatched == null) {
                    socket.log("ForceUpdate Stop")
                    if (socket.timer != null) {
                        socket.timer?.cancel()
                        socket.timer = null
                    }
                    // After running is cleared, it polls reconnectEnabled once per millisecond and
                    // gives up after 51 polls (about 51 ms), which gives a reconnect in progress
                    // time to end before the socket is dismantled.
                    socket.running = false
                    var sleep = 0
                    while (socket.reconnectEnabled) {
                        SystemClock.sleep(1)
                        sleep++
                        if (sleep > 50) {
                            break
                        }
                    }
                    // Channels, tokens and the message sender are reset before the socket is
                    // dropped from the shared list.
                    socket.config.channels.clear()
                    socket.config.tokens.clear()
                    socket.messageSender?.running = false
                    socket.messageSender?.listener = null;
                    socket.messageSender?.paused = true
                    PushGlobals.sockets.removeAt(push)
                }
            }

            PushLogger.log("middle InitPushSocket mPushMessageSockets.size = " + PushGlobals.sockets.size)

            val json =  GsonHolder.GSON.toJson(PushGlobals.serverMessageInfo)

            PushLogger.log("ServerInfo :" + json)

            // This second pass creates or updates one socket for each non-null service in the
            // server list, so afterwards every listed host:port has exactly one socket.
            for (msgHeader in PushGlobals.serverMessageInfo.messageInfos) {
                if (msgHeader == null) {
                    continue
                }

                val manager =  PushManager.Companion
                var socketFound : PushMessageSocket? = null
                for (socket in PushGlobals.sockets) {
                    if (socket.config.serverHost + ":" + socket.config.port == msgHeader.address + ":" + msgHeader.port) {
                        socketFound =  socket
                        break
                    }
                }
                if (socketFound != null) {
                    // 列表中已经有了对应服务和设备
                    val socket : PushMessageSocket = socketFound
                    val channels = msgHeader.sn
                    val socketChannels = socket.config.channels
                    // If the service gives no sn list, the existing socket keeps its channels.
                    if (socketChannels != null && channels != null) {
                        socketChannels.clear()
                        socketChannels.addAll(channels)
                    }
                    continue
                }

                // 列表中没有对应服务和设备，启动创建
                val socket : PushMessageSocket =  PushMessageSocket(PushGlobals.appId, PushGlobals.appUserToken, msgHeader.address, msgHeader.port, PushGlobals.serverMessageInfo.tpnsReconnectInterval, msgHeader.sn,  PushGlobals.deviceToken.deviceToken,  manager)
                PushGlobals.sockets.add(socket)

                // The FCM token is sent only to sockets created in this pass, and only when a
                // token is known; no callback is given.
                if(!PushGlobals.fcmToken.isEmpty()) {
                    socket.sendFcmToken(PushGlobals.appId, PushGlobals.appUserToken, PushGlobals.fcmToken, null)
                }
            }
            PushLogger.log("end InitPushSocket mPushMessageSockets.size = " + PushGlobals.sockets.size)
        }

        /** Sets the devices (tags) of this phone; the callback gets 200 or the failure code. */
        fun setTags(tags: ArrayList<PushMessageHeader.TokenInfo>, callback: (Int) -> Unit) {
            // onSuccess is reported as 200, and onFailed passes its code through unchanged.
            registerDevs(tags, object : PushResultCallback {
                override fun onSuccess() = callback(200)

                override fun onFailed(code: Int) = callback(code)
            })
        }
    }

    /**
     * Logs the package URI for install, remove and replace broadcasts; other actions and a null
     * intent produce only the first log line.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        PushLogger.log("APK广播....")
        val packageName = intent?.dataString
        when (intent?.action) {
            "android.intent.action.PACKAGE_ADDED" -> PushLogger.log(packageName +" install success!")
            "android.intent.action.PACKAGE_REMOVED" -> PushLogger.log(packageName +" remove success!")
            "android.intent.action.PACKAGE_REPLACED" -> PushLogger.log(packageName +" replace success!")
        }
    }
}
