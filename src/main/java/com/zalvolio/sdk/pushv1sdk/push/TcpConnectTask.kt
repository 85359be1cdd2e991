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
import log.Logger2
import util.ConfigHolder

class TcpConnectTask(
    val owner: PushTcpSession,
    val delayMillis: Long, val serverInfo: ServerInfo, val userData: UserData,
    val companion: PushManager.Companion
) :
    Runnable {

    override fun run() {
        val owner = owner
        val c1 = userData
        val b = serverInfo
        val delayMillis = delayMillis
        SystemClock.sleep(delayMillis)
        val ab = AtomicBoolean(false)
        var i1 = 0
        try {
            Socket().use { socket ->
                socket.connect(InetSocketAddress(b.address, b.port), 20000)
                Logger2.logger.logInfo(
                    "PushThreadPool",
                    "Push TCPConnect success, server:%s, port:%d", b.address, b.port
                )
                i1 = PushTcpSession.sendPushRequest(owner, socket, b, c1, ab)
            }
        } catch (e1: Exception) {
            val s = this::class.java.simpleName +
                    "TCPConnect " + b.address + ":" + b.port + " error string " + e1
            Logger2.logger.logInfo("PushThreadPool", s)
            Logger2.logThrowable(e1)
            ab.compareAndSet(true, false)
        }
        owner.isTcpConnected = ab.get()
        if (ab.get()) {
            val d = companion
            val i2 = i1 - 1
            val bs = ByteArray(i2)
            System.arraycopy(owner.buffer, 8, bs, 0, i2)
            c1.data2
            c1.userParam
            val j = PushGlobals.resultCallback
            j?.onSuccess()
            synchronized(d) {
                Logger2.logger.logVerbose("SDNS onConnectSdnsRet:" + String(bs, Charsets.UTF_8))
                val info = TPNSServiceInfo()
                try {
                    // The handler matches elements by local name.
                    val parser = SAXParserFactory.newInstance().apply { isNamespaceAware = true }.newSAXParser()
                    val stream = ByteArrayInputStream(bs)
                    parser.parse(stream, info)
                    stream.close()
                } catch (e1: Exception) {
                    Logger2.logger.logException(e1)
                }
                if (info.getState() == 0) {
                    val s = String(bs, Charsets.UTF_8)
                    val j0 = s.indexOf("<ServiceInfos>", 0, false)
                    var j1 = s.indexOf("</ServiceInfos>", 0, false)
                    val s1 = if (j0 >= 0 && j0 <= j1) {
                        j1 += "</ServiceInfos>".length
                        s.substring(j0, j1)
                    } else {
                        ""
                    }
                    PushGlobals.serverMessageInfo.getMessageInfos().clear()
                    PushGlobals.serverMessageInfo.getMessageInfos().addAll(info.getServiceInfos())
                    PushGlobals.serverMessageInfo.setTpnsReconnectInterval(info.getInterval() * 1000.toLong())
                    PushGlobals.serverMessageInfo.setCheckTpnsServiceInterval(info.getCheckInterval() * 1000.toLong())
                    PushGlobals.serverMessageInfo.setPoweroffTpnsTokenInterval(info.getPowerOffInterval() * 1000.toLong())
                    PushGlobals.serverMessageInfo.setCheckTpnsServiceLastTime(System.currentTimeMillis())
                    PushGlobals.serverMessageInfo.setTpnsAddressXml(s1)

                    ConfigHolder.store.saveServerInfo(PushGlobals.serverMessageInfo)
                    PushManager.initPushSockets()
                } else {
                    d.requestTpnsServices(PushGlobals.serverMessageInfo.getTpnsReconnectInterval())
                }
            }
        } else if (!ab.get()) {
            val d = companion
            b.address
            b.port
            c1.userParam
            val j = PushGlobals.resultCallback
            j?.onFailed(-2)
            d.requestTpnsServices(PushGlobals.serverMessageInfo.getTpnsReconnectInterval())
        }
    }
}
