/*
 * As a Runnable, this waits the given delay and connects to one push server, then lets
 * PushTcpSession exchange the service request and reads the reply from the session's buffer. A
 * reply that parses with state 0 replaces the global service list and intervals in
 * PushGlobals.serverMessageInfo, saves them through ConfigHolder and starts the push sockets. Any
 * other state, or a failed connection, makes the companion request services again after the stored
 * reconnect interval.
 */
package com.zalvolio.sdk.pushv1sdk.push

import android.os.SystemClock
import com.zalvolio.sdk.pushv1sdk.push.PushMessageHeader.TPNSServiceInfo
import com.zalvolio.sdk.pushv1sdk.push.bean.ServerInfo
import com.zalvolio.sdk.pushv1sdk.push.bean.UserData
import java.io.ByteArrayInputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.atomic.AtomicBoolean
import javax.xml.parsers.SAXParserFactory
import log.PushLogger
import util.ConfigHolder

class TcpConnectTask(
    val owner: PushTcpSession,
    val delayMillis: Long, val serverInfo: ServerInfo, val userData: UserData,
    val companion: PushManager.Companion
) :
    Runnable {

    override fun run() {
        // The delay lets callers space out retries before the connection is attempted.
        SystemClock.sleep(delayMillis)
        val succeeded = AtomicBoolean(false)
        var replyLength = 0
        try {
            Socket().use { socket ->
                socket.connect(InetSocketAddress(serverInfo.address, serverInfo.port), 20000)
                PushLogger.logger.logInfo(
                    "PushThreadPool",
                    "Push TCPConnect success, server:%s, port:%d", serverInfo.address, serverInfo.port
                )
                // sendPushRequest sets succeeded and returns the reply length, and the reply
                // itself is left in owner.buffer.
                replyLength = PushTcpSession.sendPushRequest(owner, socket, serverInfo, userData, succeeded)
            }
        } catch (e: Exception) {
            val message = this::class.java.simpleName +
                    "TCPConnect " + serverInfo.address + ":" + serverInfo.port + " error string " + e
            PushLogger.logger.logInfo("PushThreadPool", message)
            PushLogger.logThrowable(e)
            // An exception raised after success was flagged, such as one while closing the socket,
            // still counts as a failure.
            succeeded.compareAndSet(true, false)
        }
        // The session's connected flag follows the result of this attempt.
        owner.isTcpConnected = succeeded.get()
        if (succeeded.get()) {
            // The body starts at offset 8 of the buffer and is one byte shorter than the returned
            // length; for example, a length of 101 copies 100 bytes starting at buffer[8].
            val bodyLength = replyLength - 1
            val body = ByteArray(bodyLength)
            System.arraycopy(owner.buffer, 8, body, 0, bodyLength)
            userData.data2
            userData.userParam
            PushGlobals.resultCallback?.onSuccess()
            // Locking on the companion keeps concurrent tasks from interleaving their updates to
            // the shared server info.
            synchronized(companion) {
                PushLogger.logger.logVerbose("SDNS onConnectSdnsRet:" + String(body, Charsets.UTF_8))
                val info = TPNSServiceInfo()
                try {
                    // The handler matches elements by local name.
                    val parser = SAXParserFactory.newInstance().apply { isNamespaceAware = true }.newSAXParser()
                    val stream = ByteArrayInputStream(body)
                    parser.parse(stream, info)
                    stream.close()
                } catch (e: Exception) {
                    PushLogger.logger.logException(e)
                }
                // Parse errors are only logged, and this state check alone decides whether the
                // reply is used.
                if (info.getState() == 0) {
                    val reply = String(body, Charsets.UTF_8)
                    val start = reply.indexOf("<ServiceInfos>", 0, false)
                    var end = reply.indexOf("</ServiceInfos>", 0, false)
                    // The raw ServiceInfos block is kept as text when both tags are present in
                    // order. Otherwise the stored XML becomes empty.
                    val serviceInfosXml = if (start >= 0 && start <= end) {
                        end += "</ServiceInfos>".length
                        reply.substring(start, end)
                    } else {
                        ""
                    }
                    PushGlobals.serverMessageInfo.getMessageInfos().clear()
                    PushGlobals.serverMessageInfo.getMessageInfos().addAll(info.getServiceInfos())
                    // The server's intervals are multiplied by 1000 before storing, so a value of
                    // 30 is stored as 30000.
                    PushGlobals.serverMessageInfo.setTpnsReconnectInterval(info.getInterval() * 1000.toLong())
                    PushGlobals.serverMessageInfo.setCheckTpnsServiceInterval(info.getCheckInterval() * 1000.toLong())
                    PushGlobals.serverMessageInfo.setPoweroffTpnsTokenInterval(info.getPowerOffInterval() * 1000.toLong())
                    PushGlobals.serverMessageInfo.setCheckTpnsServiceLastTime(System.currentTimeMillis())
                    PushGlobals.serverMessageInfo.setTpnsAddressXml(serviceInfosXml)

                    ConfigHolder.store.saveServerInfo(PushGlobals.serverMessageInfo)
                    PushManager.initPushSockets()
                } else {
                    // A non-zero state does not call onFailed, because onSuccess has already been
                    // reported for the connection.
                    companion.requestTpnsServices(PushGlobals.serverMessageInfo.getTpnsReconnectInterval())
                }
            }
        } else if (!succeeded.get()) {
            serverInfo.address
            serverInfo.port
            userData.userParam
            PushGlobals.resultCallback?.onFailed(-2)
            // Failure reports code -2 and schedules another service request after the saved
            // reconnect interval.
            companion.requestTpnsServices(PushGlobals.serverMessageInfo.getTpnsReconnectInterval())
        }
    }
}
