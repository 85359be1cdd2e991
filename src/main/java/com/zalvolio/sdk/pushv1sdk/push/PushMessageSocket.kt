/*
 * Builds the XML requests a push client sends to one push server and hands each one to a
 * PushTaskPool owned by this instance, together with a numeric message type, host, port and
 * callback. Session settings (host, port, interval, channels, tokens) live in a PushSessionInfo
 * built in the constructor and read by the request builders and log lines. Replies come back
 * through the PushSocketListener callbacks. For history replies, each message is parsed with SAX,
 * the newest server time is written to a per-server file, and the messages are stored in the
 * caller's PushMsgDatabase. Files named host:port plus a suffix keep the last device time and push
 * type between runs.
 */
package com.zalvolio.sdk.pushv1sdk.push

import android.text.TextUtils
import app.history.HistoryMsgCallbackWrapper
import com.google.gson.Gson
import com.zalvolio.module.pushsdk.manager.PushResultCallback
import com.zalvolio.module.pushsdk.manager.bean.Push1Info
import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.module.pushsdk.manager.db.PushMsgDatabase
import com.zalvolio.sdk.pushv1sdk.PushMsgInfo
import com.zalvolio.sdk.pushv1sdk.push.PushMessageHeader.TokenInfo
import com.zalvolio.sdk.pushv1sdk.push.PushMessageHeader.TokenInfo.ChannelInfo
import com.zalvolio.sdk.pushv1sdk.push.bean.PushMsgInfoHandler
import com.zalvolio.sdk.pushv1sdk.push.config.PushConfigXml
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.Locale
import java.util.Timer
import java.util.concurrent.locks.ReentrantLock
import java.util.function.ToIntFunction
import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParserFactory
import log.PushLogger
import logging2.AppLogger
import org.dom4j.Element
import org.xml.sax.SAXException
import util.CommandResult
import util.ProcessUtils

/**
 * Push1 push协议处理
 * 根据不同业务的中心socket线程的发送需求，组包在这里处理
 */
class PushMessageSocket(
    appID: String,
    singleID: String?,
    serverHost: String,
    serverPort: Int,
    timeInterval: Long,
    channelInfoList: List<String>,
    tokenInfoList: List<TokenInfo>,
    companion: PushManager.Companion?
) : PushSocketListener {
    /**
     * Session state for this socket; sendAppTokens replaces its token list under tokenLock, while
     * the other methods read serverHost and port from it without the lock.
     */
    var config: PushSessionInfo
    private var appID = ""
    private var singleID = ""
    var messageSender: PushTaskPool? = null
    /**
     * Guards only the clear-and-refill of config.tokens in sendAppTokens, so that other threads
     * never see the list half replaced.
     */
    private val tokenLock = ReentrantLock()
    var running = false
    var reconnectEnabled = true
    var timer: Timer? = null
    private var companion: PushManager.Companion? = null

    /** What the task worker reads of this socket: its sender, its manager and its session. */
    val connection: PushTaskPool?
        get() = messageSender
    val client: PushManager.Companion?
        get() = companion
    val sessionInfo: PushSessionInfo
        get() = config
    val connected: Boolean
        get() = running

    init {
        val updateRun2: () -> Unit =
            run@{
                val session = PushRuntime.tcpSession
                if (!reconnectEnabled) {
                    return@run
                }
                if (session.isTcpConnected) {
                    return@run
                }
                PushManager.requestTpnsServices(0)
            }
        // Only singleID is checked here, so a null singleID fails construction before any state is
        // set up.
        if (singleID == null) {
            throw NullPointerException("appId is null or singleId is null")
        }
        config = PushSessionInfo()
        config.channels = ArrayList<String>()
        config.tokens = ArrayList<TokenInfo>()
        config.serverHost = serverHost
        config.port = serverPort
        config.interval = timeInterval
        config.channels.addAll(channelInfoList)
        config.tokens.addAll(tokenInfoList)
        this.appID = appID
        this.singleID = singleID
        messageSender = PushTaskPool(this)
        this.companion = companion
        val factory = SAXParserFactory.newInstance()
        try {
            factory.newSAXParser()
        } catch (e: Exception) {
            PushLogger.logThrowable(e)
        }
        log("Init PushMessage Socket! single ID = $singleID,app ID = $appID")
    }

    /**
     * 发送推送通知服务器的Token
     */
    fun sendFcmToken(singleID: String, userToken: String, token: String?, push1ResultCallback: PushResultCallback?) {
        val pushType: String
        var refreshToken = ""
        // An empty or null token means no refresh token, so the type becomes "tvt"; for example,
        // token "abc" gives pushType "fcm" and refreshToken "abc".
        pushType = if (token.isNullOrEmpty()) {
            "tvt"
        } else {
            refreshToken = token
            "fcm"
        }
        // With the choice above, only the "tvt" case reaches the logging branch.
        when (pushType) {
            "fcm", "hw", "line" -> {
            }
            else -> {
                log("SendFcmToken default:$pushType")
            }
        }
        PushLogger.logger.logInfo(
            "PushMessageSocket:",
            "SendFcmToken singleID = $singleID, userToken = $userToken, pushType = $pushType, refreshToken = $refreshToken"
        )
        val APPPushTypeCfgMsg = buildAppPushTypeXml(
            "SendAppPushTypeCfg",
            singleID,
            userToken,
            "<AppPushTypeCfg><PushType>${pushType}</PushType><PushToken>$refreshToken</PushToken></AppPushTypeCfg>"
        )
        // The message goes to the host and port saved in config, with no expiry, and the callback
        // receives the server's answer.
        messageSender?.enqueue(
            261,
            config.serverHost,
            config.port,
            APPPushTypeCfgMsg,
            0L,
            push1ResultCallback
        )
    }

    /**
     * Asks the server for the alarms it kept since the last one fetched (GetOfflineMsg); the answer goes to resultListener
     */
    fun fetchOfflineMessages(resultListener: HistoryMsgCallbackWrapper) {
        val globePath = if (companion != null) PushGlobals.dirPath else ""
        // The file name is the directory, then host:port, then the suffix; for example, dirPath
        // "/d", host "h" and port 6000 give "/d/h:6000_LastDevTime.txt". Without a companion the
        // path starts at "/".
        val file = File((if (!globePath.endsWith("/")) "$globePath/" else globePath) + config.serverHost + ":" + config.port + "_LastDevTime.txt")
        // Line breaks are stripped. A missing or empty file falls back to the epoch time, so the
        // server is asked for everything it kept.
        val devTime = file.takeIf { it.exists() }?.readText()?.replace("\r\n", "")?.takeIf { it.isNotEmpty() } ?: "1970-01-01 00:00:00.000"
        val offlineMsg = buildAppPushTypeXml("GetOfflineMsg", appID, singleID, "<LastDevPushMsgServerTime>$devTime</LastDevPushMsgServerTime>")
        messageSender?.enqueue(262, config.serverHost, config.port, offlineMsg, 0L, resultListener)
    }

    /**
     * 保存服务器支持服务地址配置
     */
    private fun saveServerAddress(serverAddress: String) {
        if (companion != null) {
            PushConfigXml.saveServerAddress(serverAddress)
        }
    }

    /**
     * 保存历史消息到数据库缓存
     */
    private fun saveHistoryMessages(resultListener: Any?, h5Messages: ArrayList<PushMsgInfo>) {
        // Messages are stored only when a companion exists and the listener is a
        // HistoryMsgCallbackWrapper whose callback is a PushMsgDatabase. Otherwise the parsed list
        // is dropped.
        if (companion != null && resultListener is HistoryMsgCallbackWrapper) {
            resultListener.callback?.let { callback ->
                val database = callback as PushMsgDatabase
                val callBackParam = resultListener.params
                AppLogger.logInfo("PushMsgDatabase", "PushV1 historyMsg success:" + h5Messages.size)
                val pushDatas = ArrayList<PushData>(h5Messages.size)
                h5Messages.forEach { messageInfo ->
                    val pushInfo1 = Push1Info.transFromPushMsgInfo(messageInfo)
                    val pushData = PushData.transFromPush1Data(pushInfo1)
                    pushData.pushType = 2
                    pushDatas.add(pushData)
                }
                // Only PushData entries that still carry their original Push1Info are inserted
                // into the DAO.
                database.push1InfoDao().insert(pushDatas.mapNotNull { it.originalPush1Info })
                // The insert callback runs only for the database whose name equals
                // PushMsgDatabase.pushToken, and it receives the caller's params back.
                if (database.dbName == PushMsgDatabase.pushToken) {
                    database.insertHistoryDbCallback.invoke(pushDatas, callBackParam)
                }
                // Each finished history task releases one reference. The count is clamped at zero
                // so that extra releases cannot push it negative.
                val refCount = database.refCount
                if (refCount.decrementAndGet() < 0) {
                    refCount.set(0)
                }
                // A close that was put off while tasks ran happens here, once the last task has
                // released its reference.
                if (database.pendingClose && refCount.get() <= 0) {
                    AppLogger.logInfo(
                        "PushMsgDatabase",
                        "Close PushMsgDatabase name after all task finish: ${database.dbPath} ,version: 5"
                    )
                    database.close()
                }
            }
        }
    }

    /**
     * 输出带服务器地址前缀的日志
     */
    fun log(log: String) {
        val logStr = config.serverHost + ":" + config.port + " " + log
        PushLogger.logger.logInfo("PushMessageSocket:", logStr)
    }

    /**
     * 解析历史推送消息，保存最后时间并存入数据库
     */
    override fun handleHistoryPush(rootElement: Element, resultListener: Any?) {
        // Without a server time, the reply is ignored completely: nothing is saved and the
        // listener's database is not touched.
        val lastDevPushMsgTime = rootElement.element("LastDevPushMsgServerTime") ?: return
        val LastDevTime = lastDevPushMsgTime.stringValue.trim { it <= ' ' }
        // The server's time is stored first. If any messages parse, the last one's time overwrites
        // it below.
        saveLastDevTime(LastDevTime)
        val DevPushMsgsElements = rootElement.element("DevPushMsgs")
        val h5Messages = ArrayList<PushMsgInfo>()
        if (DevPushMsgsElements == null) {
            saveHistoryMessages(resultListener, h5Messages)
            return
        }
        // A missing child list still reaches saveHistoryMessages with an empty list, so the
        // database reference count is released.
        val messageInfoList = DevPushMsgsElements.elementIterator() ?: run {
            saveHistoryMessages(resultListener, h5Messages)
            return
        }
        try {
            val factory = SAXParserFactory.newInstance()
            // PushMsgInfoHandler matches elements by local name.
            factory.isNamespaceAware = true
            // One parser is reused for every message. Each message element is serialised back to
            // XML and parsed on its own into a fresh PushMsgInfoHandler.
            val parser = factory.newSAXParser()
            while (messageInfoList.hasNext()) {
                val messageInfo = messageInfoList.next() as Element?
                if (messageInfo != null) {
                    val messageInfoStr = messageInfo.asXML()
                    val parseHandler = PushMsgInfoHandler()
                    val stream = ByteArrayInputStream(
                        messageInfoStr.toByteArray(Charset.defaultCharset()),
                        0,
                        messageInfoStr.toByteArray(Charset.defaultCharset()).size
                    )
                    parser.parse(stream, parseHandler)
                    val pushMsgInfo = parseHandler.pushMsgInfo
                    val pushDataStr = "ParsePushMessageInfo, id:" + pushMsgInfo.msgId +
                            " PushMsgSubType:" + pushMsgInfo.msgType +
                            " DevId:" + pushMsgInfo.devId
                    PushLogger.logger.logInfo("PushMessageSocket:", pushDataStr)
                    h5Messages.add(pushMsgInfo)
                }
            }
        } catch (e: SAXException) {
            PushLogger.logThrowable(e)
        } catch (e: IOException) {
            PushLogger.logThrowable(e)
        } catch (e: ParserConfigurationException) {
            PushLogger.logThrowable(e)
        }
        if (h5Messages.isNotEmpty()) {
            // The last element's time, in the order the server sent them, becomes the next
            // starting point for fetchOfflineMessages.
            val lastMessageInfo = h5Messages[h5Messages.size - 1]
            saveLastDevTime(lastMessageInfo.time)
        }
        saveHistoryMessages(resultListener, h5Messages)
    }

    /**
     * 保存最后发送的设备时间
     */
    private fun saveLastDevTime(devPushMsgTime: String) {
        val globePath = if (companion != null) PushGlobals.dirPath else ""
        val path = StringBuilder(
            if (!globePath.endsWith("/")) "$globePath/" else globePath
        )
            .append(config.serverHost)
            .append(":")
            .append(config.port)
            .append("_LastDevTime.txt")
            .toString()
        val file = File(path)
        try {
            // Opening with append false truncates the file, so it only ever holds the newest time
            // string.
            FileWriter(path, false).use { writer ->
                if (!file.exists() && !file.createNewFile()) {
                    return
                }
                writer.write(devPushMsgTime)
                writer.flush()
            }
        } catch (e: IOException) {
            PushLogger.logThrowable(e)
        }
    }

    /**
     * 保存最后发送的推送类型
     */
    fun saveLastPushType(pushType: `PushMessageSocket$LastPushType`) {
        val globePath = if (companion != null) PushGlobals.dirPath else ""
        val path = StringBuilder(
            if (!globePath.endsWith("/")) "$globePath/" else globePath
        )
            .append(config.serverHost)
            .append(":")
            .append(config.port)
            .append("_LastPushType.txt")
            .toString()
        val file = File(path)
        try {
            FileWriter(path, false).use { writer ->
                if (!file.exists() && !file.createNewFile()) {
                    return
                }
                // The push type is stored as its Gson JSON form, replacing any earlier content.
                writer.write(Gson().toJson(pushType))
                writer.flush()
            }
        } catch (e: IOException) {
            PushLogger.logThrowable(e)
        }
    }

    /**
     * 发送所有设备的推送配置
     */
    fun sendAllDevPushConfig(serverXml: String) {
        // serverXml is inserted as is after the TokenInfo block, so it must already be well-formed
        // XML.
        val request = "<Request><MsgType>SendAllDevPushCfg</MsgType><Params><TokenInfo><AppIDStr>" + appID +
                "</AppIDStr><AppUserToken>" + singleID + "</AppUserToken></TokenInfo>" + serverXml +
                "</Params></Request>"
        PushLogger.logger.logInfo("PushMessageSocket:", "SendAllConfigMessage request = $request")
        messageSender?.enqueue(
            258,
            config.serverHost,
            config.port,
            "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>$request",
            0L,
            null
        )
    }

    /**
     * 发送Token信息
     */
    fun sendAppTokens(host: String?, port: Int, tokens: ArrayList<TokenInfo>, resultListener: PushResultCallback?) {
        // The lock covers only the swap of config.tokens. The XML below is built from the argument
        // list, not from config.
        tokenLock.lock()
        config.apply {
            this.tokens.clear()
            this.tokens.addAll(tokens)
        }
        tokenLock.unlock()
        val pushDevXml = StringBuilder()
        //遍历App的tokenInfo
        var i = 0
        while (i < tokens.size) {
            // Null entries are skipped, so they add no PushDev element.
            if (tokens[i] == null) {
                i++
                continue
            }
            val channelIndexInfos = StringBuilder()
            // Devices of type 1 need a channel list. Their channels are sorted in place by index,
            // so the caller's list is reordered; for example, indexes 2,0 are written as 0 then 2.
            if (tokens[i].getDevType() == 1) {
                val byChannelIndex = Comparator.comparingInt(
                    ToIntFunction<ChannelInfo> { obj: ChannelInfo -> obj.getChlIndex() })
                val channelList = tokens[i].getChlList()
                if (channelList != null) {
                    Collections.sort(channelList, byChannelIndex)
                    channelIndexInfos.append("<ChInfos>")
                    for (ch in channelList) {
                        channelIndexInfos.append(
                            String.format(
                                Locale.US,
                                "<ChInfo><ChIndex>%d</ChIndex><ChName>%s</ChName></ChInfo>",
                                ch.getChlIndex(),
                                PushMessageHeader.transferXml(ch.getChlName())
                            )
                        )
                    }
                    channelIndexInfos.append("</ChInfos>")

                } else {
                    // A type-1 device with a null channel list is left out of the request.
                    i++
                    continue
                }
            }
            // For devices of other types, the channel part is an empty string. Device and channel
            // names pass through PushMessageHeader.transferXml before insertion.
            pushDevXml.append(
                String.format(
                    Locale.US, "<PushDev><DevId>%s</DevId><DevSN>%s</DevSN><DevName>%s</DevName>" +
                            "<DevType>%d</DevType>" +
                            "%s</PushDev>",
                    tokens[i].getDevId(), tokens[i].getSn(), PushMessageHeader.transferXml(tokens[i].getName()),
                    tokens[i].getDevType(), channelIndexInfos.toString()
                )
            )
            i++
        }
        val request = StringBuilder()
            .append("<Request>")
            .append("<MsgType>").append("SendTPNSAppTokenV2").append("</MsgType>")
            .append("<Params>")
            .append("<TokenInfo><AppIDStr>").append(appID).append("</AppIDStr><AppUserToken>").append(singleID).append("</AppUserToken></TokenInfo>")
            .append("<PushDevs>").append(pushDevXml.toString()).append("</PushDevs>")
            .append("<ForceUpdate>").append(1).append("</ForceUpdate>")
            .append("</Params>")
            .append("</Request>").toString()
        PushLogger.logger.logInfo("PushMessageSocket:", "SendAppToken message =%s ", request)
        // Unlike the other senders, this one uses the host and port passed in rather than those in
        // config.
        messageSender?.enqueue(
            257,
            host,
            port,
            "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>$request",
            0L,
            resultListener
        )
    }

    /**
     * 检查网络连通后发送消息
     */
    fun sendWithPingCheck(
        header: Int, serverHost: String, serverPort: Int,
        message: String, expiredTime: Long, listener: Any?
    ) {
        var result = false
        var domain = ""
        // domain starts empty, so the lookup always uses the fixed host name below.
        if (TextUtils.isEmpty(domain)) {
            domain = "www.baidu.com";
        }

        try {
            val inetAddress = InetAddress.getByName(domain)
            if (inetAddress != null) {
                result = true;
            }
        } catch (ukh: UnknownHostException) {
            PushLogger.logThrowable(ukh)
        }
        // The ping runs only when name lookup failed. One ping is sent through a shell to a fixed
        // address.
        if (!result) {
            val commands = arrayOf("ping -c 1 223.5.5.5")
            var exitCode = -1
            var output: StringBuilder? = null
            var error: StringBuilder? = null
            var process: Process? = null
            try {
                process = Runtime.getRuntime().exec("sh")
                ProcessUtils.writeCommands(process, commands)
                output = StringBuilder()
                error = StringBuilder()
                ProcessUtils.readProcessOutput(process, output, error)
                // If starting or waiting fails, exitCode stays -1, so the message is dropped
                // below.
                exitCode = process.waitFor()
            } catch (e: Exception) {
                PushLogger.logThrowable(e)
                // The thread's interrupt flag is restored, so callers up the stack can still see
                // the interruption.
                if (e is InterruptedException) {
                    Thread.currentThread().interrupt()
                }
            } finally {
                process?.destroy()
            }
            val pingResult = CommandResult(exitCode, output?.toString() ?: "", error?.toString() ?: "")
            // A failed ping drops the message without calling the listener. So does a missing
            // sender.
            if (pingResult.exitCode != 0 || messageSender == null) {
                return
            }
        }
        messageSender!!.enqueue(header, serverHost, serverPort, message, expiredTime, listener)
    }

    /** A request that failed goes back into the queue. */
    fun retryTask(type: Int, address: String?, port: Int, message: String?, interval: Long, userParam: Any?) {
        // The request is queued again with the same type, address, port, message, interval and
        // user parameter.
        messageSender?.enqueue(type, address, port, message, interval, userParam)
    }

    /** The device push configurations that the server keeps for this phone. */
    fun handleDevConfig(devConfigXml: String) {
        // The configurations are only logged here.
        log("DevPushCfgs:$devConfigXml")
    }

    /** Hands the device push configurations to the server. */
    fun saveDevConfigs(devConfigXml: String) {
        sendAllDevPushConfig(devConfigXml)
    }

    /** The offline (history) messages that a server answered with. */
    fun handleOfflineResults(results: Element, resultListener: Any?) {
        // Offline results are handled the same way as a history push.
        handleHistoryPush(results, resultListener)
    }

    companion object {
        /**
         * Wraps the given fragment in a Request with the message type and a TokenInfo block. The
         * arguments are inserted as is, with no escaping.
         */
        fun buildAppPushTypeXml(MsgType: String, appID: String, userToken: String, devicePushTypeParamXml: String): String {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                    "<Request>" +
                    "<MsgType>" + MsgType + "</MsgType>" +
                    "<Params>" +
                    "<TokenInfo><AppIDStr>" + appID + "</AppIDStr><AppUserToken>" + userToken + "</AppUserToken></TokenInfo>" +
                    devicePushTypeParamXml +
                    "</Params>" +
                    "</Request>"
        }
    }
}
