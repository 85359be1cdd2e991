/*
 * Provisions a device over Wi-Fi: once the phone joins the device's network, a TCP socket to a
 * configurable device address carries framed requests (data head, command struct, body), and each
 * reply drives mCallBack with a state and a code. connectWifi starts the join with
 * networkCallback; onAvailable, onWifiConnected or WifiStateReceiver then queue one TcpRunnable,
 * guarded by mIsConnecting. The runnable owns the read loop and publishes inputStream and
 * outputStream as shared object state. sendWifiInfo and sendActiveDeviceCmd write to that stream
 * from the IO pool, so they only work after the socket is open.
 */
package com.zalvolio.searchdevice.distribute_wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalvolio.searchdevice.distribute_wifi.ServerIPCameraHeader.CustomerInfo
import com.zalvolio.searchdevice.distribute_wifi.ServerIPCameraHeader.IPCCmdStruct
import com.zalvolio.searchdevice.distribute_wifi.ServerIPCameraHeader.IPCDataHead
import com.zalvolio.searchdevice.distribute_wifi.ServerIPCameraHeader.IPC_NetProtoCol
import com.zalvolio.searchdevice.distribute_wifi.ServerIPCameraHeader.NetActiveDevice
import com.zalvolio.searchdevice.distribute_wifi.ServerIPCameraHeader.ScanSetNetInfo
import com.zalvolio.searchdevice.internal.ByteOrderUtil
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.charset.Charset
import java.util.Arrays
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging2.AppLogger
import netutils.ContextUtils

object DistributeNetwork {

    /**
     * Set by init. It must be set before connectWifi or any TcpRunnable runs, since
     * networkCallback and the runnable's finally block read it, and reading it unset throws.
     */
    private lateinit var mContext: Context

    internal val TAG = "DistributeNetworkUtils"

    private var mWifiConnectBroadcastReceiver: BroadcastReceiver? = null
    private var mWifiConnectIntentFilter: IntentFilter? = null
    private var mWifiName: String? = null
    private var mWifiPwd: String? = null
    /**
     * Stops a second TcpRunnable from being queued. Whichever trigger queues one sets it true. It
     * is cleared by connectWifi, onUnavailable, an IOException, or the first framed reply that has
     * a nonzero length.
     */
    internal var mIsConnecting = false
    internal var mCallBack: DistributeNetworkCallBack? = null
    private var connectSocket = false
    /**
     * Set when a success result (0 or 31) arrives, so the catch block can report state 4 rather
     * than a failure.
     */
    private var finishWifiConfig = false
    internal var wifiItem: WifiItem? = null
    /**
     * Set by connectWifi so that only the first onUnavailable after a join request reports
     * failure.
     */
    private var beginDeviceWifiConnect = false
    internal var tcpRunnable: TcpRunnable? = null
    private var inputStream: InputStream? = null
    /**
     * Published by TcpRunnable after the greeting read and used by the send methods on another
     * pool. While it is null those sends report 1006.
     */
    private var outputStream: DataOutputStream? = null
    /**
     * Starts true. tcpConnect clears it, and the read loop runs until finishDeviceWifi sets it
     * again or a reply breaks out.
     */
    private var finishConnect = true


    /**
     * Every outgoing data head carries this marker, and an incoming head must match it before its
     * payload is read.
     */
    const val HEADFLAG = 825307441
    const val CONFIGWIFI = "configWifi"
    private var isAddDevice = false

    fun getIsAddDevice(): Boolean {
        return isAddDevice
    }

    fun setIsAddDevice(isAddDevice: Boolean) {
        this.isAddDevice = isAddDevice
    }

    fun init(context: Context) {
        mContext = context
    }

    fun initWifiReceiver() {
    }



    /**
     * 通知连接改变
     */
    fun onWifiConnected() {
        // Starts a session with no bound network, so the socket uses the process's default route.
        // The flag check keeps a repeated notification from queuing a second runnable.
        if (!mIsConnecting) {
            mIsConnecting = true
            tcpRunnable = TcpRunnable(null)
            startCommunication()
        }
    }

    /**
     * 注册receiver
     */
    fun registerReceiver(context: Context) {
        // Registers only when both the receiver and its filter are non-null; otherwise it does
        // nothing.
        if (mWifiConnectBroadcastReceiver != null && mWifiConnectIntentFilter != null) {
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(mWifiConnectBroadcastReceiver!!, mWifiConnectIntentFilter!!)
        }
    }

    fun setDistributeNetworkCallBack(callBack: DistributeNetworkCallBack?) {
        mCallBack = callBack
    }

    fun removeDistributeNetworkCallBack() {
        mCallBack = null
    }

    fun getWifiName(): String? {
        return mWifiName
    }

    fun setWifiName(wifiName: String?) {
        mWifiName = wifiName
    }

    fun setWifiPwd(wifiPwd: String?) {
        mWifiPwd = wifiPwd
    }

    fun getWifiQRCodeBean(): WifiItem? {
        return wifiItem
    }

    fun setWifiQRCodeBean(wifiQRCodeBean: WifiItem?) {
        wifiItem = wifiQRCodeBean
    }



    fun unregisterReceiver(context: Context) {
        if (mWifiConnectBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(context)
                    .unregisterReceiver(mWifiConnectBroadcastReceiver!!)
        }
    }

    /**
     * Reply body made of one 4-byte result code that sits right after the command struct.
     */
    class NetReplyResult {
        var dwResult: Int = 0

        companion object {
            fun deserialize(data: ByteArray, iReadBefore: Int): NetReplyResult {
                val inBuf = ByteArrayInputStream(data)

                val dis = DataInputStream(inBuf)

                val buf4 = ByteArray(4)

                val util = ByteOrderUtil()

                val netReplyResult = NetReplyResult()

                // 跳过前面已读的部分
                dis.read(data, 0, iReadBefore)

                // With iReadBefore = 8 this reads bytes 8 to 11. Byte order is left to
                // ByteOrderUtil.bytes2int.
                dis.read(buf4, 0, 4)
                netReplyResult.dwResult = util.bytes2int(buf4)
                return netReplyResult
            }

            /**
             * Matches the single int read by deserialize.
             */
            fun GetStructSize(): Int {
                return 4
            }
        }
    }

    /**
     * Builds the activation request. The head's iLen counts the command struct plus the
     * NetActiveDevice body, while dataLen counts only the body. The body holds pwdLen as given by
     * the caller and the UTF-8 password bytes.
     */
    private fun orgActiveDeviceMsg(passWord: String, pwdLen: Int): ByteArray {
        try {
            val dataHead = IPCDataHead()
            dataHead.headFlag = HEADFLAG
            dataHead.iLen = IPCCmdStruct.GetStructSize() + NetActiveDevice.GetStructSize()

            val cmdStruct = IPCCmdStruct()
            cmdStruct.cmdType = IPC_NetProtoCol.CMD_REQUEST_ACTIVE_DEVICE
            cmdStruct.dataLen = NetActiveDevice.GetStructSize()


            val netActiveDevice = NetActiveDevice()
            netActiveDevice.pwdLen = pwdLen


            val charSet = Charset.forName(CHARSET_NAME_ISO_TAG)

            // Copies the encoded length into the fixed passWord array. A longer password makes
            // arraycopy throw IndexOutOfBoundsException, which the IOException catch does not
            // take.
            System.arraycopy(passWord.toByteArray(Charsets.UTF_8), 0, netActiveDevice.passWord, 0, passWord.toByteArray(Charsets.UTF_8).size)

            val dataHeadBuf = dataHead.serialize();
            val cmdIPCStruct = cmdStruct.serialize();

            val netActiveDeviceBuf = netActiveDevice.serialize();

            // ISO-8859-1 maps each byte 0–255 to one char and back, so this chain of String joins
            // yields the three buffers concatenated in order, byte for byte.
            var s = String(dataHeadBuf, charSet)

            s += String(cmdIPCStruct, charSet)

            s += String(netActiveDeviceBuf, charSet)

            val requestBufs = s.toByteArray(charSet)

            val log = "request data = ${Arrays.toString(dataHeadBuf)}${Arrays.toString(cmdIPCStruct)}"
            AppLogger.logInfo(TAG, "orgActiveDeviceMsg $log")
            return requestBufs
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Reached only when serialize throws IOException. The caller still writes this one zero
        // byte.
        return ByteArray(1)

    }

    /**
     * Request with no body: iLen is just the command struct size and dataLen is 0. It is sent when
     * a network-setting reply returns 100.
     */
    private fun orgQueryPwdLevelMsg(): ByteArray {
        try {
            val dataHead = IPCDataHead()
            dataHead.headFlag = HEADFLAG
            dataHead.iLen = IPCCmdStruct.GetStructSize()

            val cmdStruct = IPCCmdStruct()
            cmdStruct.cmdType = IPC_NetProtoCol.CMD_REQUEST_CFG_CUSTOMER_GET
            cmdStruct.dataLen = 0


            val dataHeadBuf = dataHead.serialize();
            val cmdIPCStruct = cmdStruct.serialize();

            var s = String(dataHeadBuf, Charset.forName(CHARSET_NAME_ISO_TAG))

            s += String(cmdIPCStruct, Charset.forName(CHARSET_NAME_ISO_TAG))


            val requestBufs = s.toByteArray(Charset.forName(CHARSET_NAME_ISO_TAG))


            val log = "request data = ${Arrays.toString(dataHeadBuf)}${Arrays.toString(cmdIPCStruct)}"
            AppLogger.logInfo(TAG, "orgQueryPwdLevelMsg $log")
            return requestBufs
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return ByteArray(1)
    }

    /**
     * Builds the network-setting request from mWifiName and mWifiPwd. A null value becomes an
     * empty array, so nothing is copied into that field. Longer values overflow szSSID or szPass
     * in the same way as the password above.
     */
    private fun orgSetNatMsg(): ByteArray {
        try {
            val dataHead = IPCDataHead()
            dataHead.headFlag = HEADFLAG
            dataHead.iLen = IPCCmdStruct.GetStructSize() + ScanSetNetInfo.GetStructSize()

            val cmdStruct = IPCCmdStruct()
            cmdStruct.cmdType = IPC_NetProtoCol.CMD_REQUEST_SCAN_SET_NERWORK
            cmdStruct.dataLen = ScanSetNetInfo.GetStructSize()

            val setNatInfo = ScanSetNetInfo()

            var buf = mWifiName?.let { it.toByteArray(Charsets.UTF_8) } ?: ByteArray(0)
            System.arraycopy(buf, 0, setNatInfo.szSSID, 0, buf.size)

            buf = mWifiPwd?.let { it.toByteArray(Charsets.UTF_8) } ?: ByteArray(0)
            System.arraycopy(buf, 0, setNatInfo.szPass, 0, buf.size)
            val dataHeadBuf = dataHead.serialize();
            val cmdIPCStruct = cmdStruct.serialize();

            val setNatInfoBuf = setNatInfo.serialize();

            var s = String(dataHeadBuf, Charset.forName(CHARSET_NAME_ISO_TAG))

            s += String(cmdIPCStruct, Charset.forName(CHARSET_NAME_ISO_TAG))

            s += String(setNatInfoBuf, Charset.forName(CHARSET_NAME_ISO_TAG))

            val requestBufs = s.toByteArray(Charset.forName(CHARSET_NAME_ISO_TAG))


            val log = "request data = ${Arrays.toString(dataHeadBuf)}${Arrays.toString(cmdIPCStruct)}"
            AppLogger.logInfo(TAG, "orgSetNatMsg $log")
            return requestBufs
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return ByteArray(1)
    }


    /**
     * Loops until length bytes are collected, reading at most 8192 at a time. For example, length
     * 10000 reads up to 8192 and then up to 1808. If the stream ends or input is null it stops
     * early, so the result can be shorter than length. A negative length throws IOException, which
     * tcpConnect handles as a dropped connection.
     */
    private fun readPayload(input: InputStream?, length: Int): ByteArray {
        if (length < 0) {
            throw IOException("invalid data length $length")
        }
        val chunk = ByteArray(minOf(length, 8192))
        val out = ByteArrayOutputStream(chunk.size)
        while (out.size() < length) {
            val n = input?.read(chunk, 0, minOf(chunk.size, length - out.size())) ?: -1
            if (n == -1) {
                break
            }
            out.write(chunk, 0, n)
        }
        return out.toByteArray()
    }

    /**
     * 开始一个通信线程，通信回调，返回IPC返回的报文
     */
    internal fun startCommunication() {
        // Executes whatever tcpRunnable holds at this moment, so callers must assign it first.
        ThreadUtils.getSinglePool()
                .execute(tcpRunnable)
    }


    /**
     * netWork, when non-null, is the network the socket is bound to before connecting.
     */
    class TcpRunnable constructor(private val netWork: Network?) : Runnable {

        /**
         * The lock is this runnable instance, so two different TcpRunnable objects do not exclude
         * each other.
         */
        @Synchronized
        private fun tcpConnect(network: Network?) {


            var tcpSocket: Socket? = null

            // Resets the shared session state so flags from an earlier session do not carry over.
            // Sends made before the greeting is read find outputStream null.
            outputStream = null
            inputStream = null
            finishConnect = false
            finishWifiConfig = false
            beginDeviceWifiConnect = false
            connectSocket = false

            try {
                AppLogger.logInfo(TAG, "start tcp connect network = $network")
                tcpSocket = Socket()
                // Binding sends the socket over the device's network even if the default route
                // points elsewhere.
                if (network != null) {
                    network.bindSocket(tcpSocket)
                }

                // A timeout after CONNETC_TIMEOUT ms throws here. Because connectSocket is still
                // false, the catch reports 1/1007.
                tcpSocket.connect(InetSocketAddress(IP_ADDRESS, IP_PORT), CONNETC_TIMEOUT)

                connectSocket = true
                AppLogger.logInfo(TAG, "tcp connected = $network")
                inputStream = tcpSocket.getInputStream()
                // One read of up to 64 bytes takes the device's initial data before any request.
                // Its content is only logged.
                var buf_dataHead = ByteArray(64)
                val dataHeadLength = inputStream?.read(buf_dataHead, 0, buf_dataHead.size) ?: -1
                val log = "dataHeadLength = $dataHeadLength ;;; respone dataHead = ${Arrays.toString(buf_dataHead)}"
                AppLogger.logInfo(TAG, log)


                outputStream = DataOutputStream(tcpSocket.getOutputStream())
                // 2/1002 tells the caller the socket is ready, so sendWifiInfo can now write.
                mCallBack?.onNetworkDistributed(2, 1002)
                while (!finishConnect) {
                    // 读取8字节的数据头
                    var buf_dataHeart = ByteArray(8)
                    val dataHeartLength = inputStream?.read(buf_dataHeart, 0, buf_dataHeart.size) ?: -1
                    // End of stream reports 2/1006 and leaves the loop; finally still closes
                    // everything and rejoins mWifiName.
                    if (dataHeartLength == -1) {
                        AppLogger.logInfo(TAG, "dataLen == -1 ")
                        mCallBack?.onNetworkDistributed(2, 1006)
                        break
                    }
                    val log = "dataHeartLength = $dataHeartLength ;;; respone dataHeart = ${Arrays.toString(buf_dataHeart)}"
                    AppLogger.logInfo(TAG, log)
                    val iPCDataHead = IPCDataHead.deserialize(buf_dataHeart, 0)

                    // Heads with another flag or a zero length are skipped, and the loop reads the
                    // next 8 bytes.
                    if (iPCDataHead.headFlag == HEADFLAG && iPCDataHead.iLen != 0) {
                        val buf_dataResop = readPayload(inputStream, iPCDataHead.iLen)
                        val dataResponseLength = buf_dataResop.size
                        val logDataResop = "dataResponseLength = $dataResponseLength ;;; respone dataResop = ${Arrays.toString(buf_dataResop)}"
                        AppLogger.logInfo(TAG, logDataResop)
                        mIsConnecting = false
                        val cmdStruct = IPCCmdStruct.deserialize(buf_dataResop, 0)
                        AppLogger.logInfo(TAG, "cmdStruct.CmdType = ${cmdStruct.cmdType}")
                        // Network-setting reply. Result 100 sends the customer query and keeps
                        // reading. Result 0 or 31 reports 4 and ends. Any other result reports 2
                        // with that code and ends.
                        if (cmdStruct.cmdType == IPC_NetProtoCol.CMD_REPLY_SCAN_SET_NERWORK) {
                            val netReplyResult = NetReplyResult.deserialize(buf_dataResop, IPCCmdStruct.GetStructSize())
                            AppLogger.logInfo(TAG, "netReplyResult.dwResult = ${netReplyResult.dwResult}")
                            if (netReplyResult.dwResult == 100) {
                                // 返回100时查询密码级别
                                outputStream?.write(orgQueryPwdLevelMsg());
                                outputStream?.flush()
                            } else if (netReplyResult.dwResult == 31 || netReplyResult.dwResult == 0) {
                                // 返回代码0或31时配网成功
                                finishWifiConfig = true
                                mCallBack?.onNetworkDistributed(4, netReplyResult.dwResult)
                                break
                            } else {
                                mCallBack?.onNetworkDistributed(2, netReplyResult.dwResult)
                                break
                            }
                        } else if (cmdStruct.cmdType == IPC_NetProtoCol.CMD_REPLY_CFG_CUSTOMER_REPLY) {
                            // The administrator name is cut at the first NUL and defaults to
                            // admin, but it is only logged. The callback gets the whole
                            // CustomerInfo as 3/1008, and the loop keeps reading for the
                            // activation reply.
                            val customerInfo = CustomerInfo.deserialize(buf_dataResop, IPCCmdStruct.GetStructSize())

                            var name = String(customerInfo.customerAdministrator, Charsets.UTF_8).substringBefore('\u0000').trim()
                            if (name.isEmpty()) {
                                name = "admin"
                            }

                            AppLogger.logInfo(TAG, "pwdLevel = ${customerInfo.pwdLevel}, customerAdministrator $name")
                            mCallBack?.onNetworkDistributed(3, 1008, customerInfo)
                        } else if (cmdStruct.cmdType == IPC_NetProtoCol.CMD_REPLY_ACTIVE_DEVICE) {
                            val netReplyResult = NetReplyResult.deserialize(buf_dataResop, IPCCmdStruct.GetStructSize())
                            AppLogger.logInfo(TAG, "CMD_REPLY_ACTIVE_DEVICE dwResult = ${netReplyResult.dwResult}")
                            if (netReplyResult.dwResult == 31 || netReplyResult.dwResult == 0) {
                                // 返回代码0或31时成功
                                finishWifiConfig = true
                                mCallBack?.onNetworkDistributed(4, netReplyResult.dwResult)
                                break
                            } else {
                                mCallBack?.onNetworkDistributed(3, -1)
                                break
                            }

                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                mIsConnecting = false

                AppLogger.logInfo(TAG, "NetworkUtils.getSSID() = ${ContextUtils.getSSID(mContext)} ;;; ${"e = ${e.message} ;;; ${"e.getClass().getSimpleName() = ${e.javaClass.simpleName} ;;; ${"connectSocket = $connectSocket"}"}"}")

                // connectSocket separates a failure after connecting (1006, or 4/0 if
                // configuration had already succeeded) from a failure to connect (1007).
                if (connectSocket) {
                    connectSocket = false
                    if (finishWifiConfig) {
                        finishWifiConfig = false
                        // 返回代码4为成功
                        mCallBack?.onNetworkDistributed(4, 0)
                    } else {
                        mCallBack?.onNetworkDistributed(1, 1006)
                    }
                } else {
                    mCallBack?.onNetworkDistributed(1, 1007)
                }
            } finally {
                // Runs on every exit. It unbinds the process, drops networkCallback, asks to
                // rejoin mWifiName with mWifiPwd (empty if null), then closes the streams and
                // socket. An IOException here is only printed.
                try {
                    AppLogger.logInfo(TAG, "finally unregisterNetworkCallback mWifiName = $mWifiName")
                    NetworkUtilsEx.bindProcessToNetwork(mContext, null)
                    NetworkUtilsEx.unregisterNetworkCallback(mContext, networkCallback)
                    NetworkUtilsEx.connectWifiByPws(mContext, mWifiName
                            ?: "", mWifiPwd
                            ?: "")
                    inputStream?.close()
                    outputStream?.close()
                    tcpSocket?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }

        override fun run() {
            tcpConnect(netWork)

        }
    }


    // The settings distributewifi.port and distributewifi.address point the provisioning at
    // another device address, such as one on this machine.
    private val IP_PORT get() = Integer.getInteger("distributewifi.port", 9008)
    private const val CHARSET_NAME_ISO_TAG = "ISO-8859-1"
    private const val CONNETC_TIMEOUT = 10000
    /**
     * Both address and port are getters, so the system properties are read again on each connect.
     */
    private val IP_ADDRESS get() = System.getProperty("distributewifi.address", "10.20.10.1")


    /**
     * Registered through connectP2PWifiByPws in connectWifi and unregistered in tcpConnect's
     * finally block.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            AppLogger.logInfo(TAG, "network = $network ;;; mIsConnecting = $mIsConnecting")
            // 防止多次调用
            if (!mIsConnecting) {
                mIsConnecting = true
                tcpRunnable = TcpRunnable(network)
                // Binding the whole process also routes other traffic over the device network
                // until finally unbinds it.
                NetworkUtilsEx.bindProcessToNetwork(mContext, network)
                startCommunication()
            }

        }

        override fun onUnavailable() {
            mIsConnecting = false
            AppLogger.logInfo(TAG, "onUnavailable")

            // Only the first onUnavailable after connectWifi reports 1/1007, delayed 200 ms on an
            // IO coroutine.
            if (beginDeviceWifiConnect) {
                beginDeviceWifiConnect = false
                CoroutineScope(Dispatchers.IO).launch {
                    delay(200)
                    mCallBack?.onNetworkDistributed(1, 1007)
                }
            }
        }


    }



    /**
     * Clears mIsConnecting so the next onAvailable or matching broadcast can start a session. It
     * stores wifiItem for WifiStateReceiver's SSID check.
     */
    fun connectWifi(deviceWifiInfo: WifiItem) {
        AppLogger.logInfo(TAG, "connectWifi() deviceInfo.getWifiName() = ${deviceWifiInfo.ssid}")
        mIsConnecting = false
        wifiItem = deviceWifiInfo
        // 防止多次onUnavailable回调

        beginDeviceWifiConnect = true
        NetworkUtilsEx.connectP2PWifiByPws(mContext, deviceWifiInfo.ssid, deviceWifiInfo.password, networkCallback)
    }

    /**
     * Call after 2/1002. The device's reply is handled in TcpRunnable's loop, not here. Write
     * failures report state 2: 1006 the first time after a connection (connectSocket is then
     * cleared), otherwise 1007.
     */
    fun sendWifiInfo() {

        AppLogger.logInfo(TAG, "sendWifiInfo wifiName = $mWifiName")

        ThreadUtils.getIoPool()
                .execute {
                    try {
                        val stream = outputStream
                        if (stream == null) {
                            // 返回代码1006
                            mCallBack?.onNetworkDistributed(2, 1006)
                            return@execute
                        }
                        stream.write(orgSetNatMsg())
                        outputStream?.flush()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        AppLogger.logInfo(TAG, "sendWifiInfo NetworkUtils.getSSID() = ${ContextUtils.getSSID(mContext)} ;;; e = ${e.message} ;;; e.getClass().getSimpleName() = ${e.javaClass.simpleName} ;;; connectSocket = $connectSocket")
                        if (connectSocket) {
                            connectSocket = false
                            mCallBack?.onNetworkDistributed(2, 1006)
                        } else {
                            // 返回代码1007
                            mCallBack?.onNetworkDistributed(2, 1007)
                        }
                    }
                }

    }

    /**
     * Same pattern as sendWifiInfo, but every failure is reported as state 3. The activation
     * result arrives in the read loop.
     */
    fun sendActiveDeviceCmd(passWord: String, pwdLen: Int) {
        ThreadUtils.getIoPool()
                .execute {
                    try {
                        val stream = outputStream
                        if (stream == null) {
                            // 返回代码1006
                            mCallBack?.onNetworkDistributed(3, 1006)
                            return@execute
                        }
                        stream.write(orgActiveDeviceMsg(passWord, pwdLen))
                        outputStream?.flush()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        AppLogger.logInfo(TAG, "sendActiveDeviceCmd NetworkUtils.getSSID() = ${ContextUtils.getSSID(mContext)} ;;; e = ${e.message} ;;; e.getClass().getSimpleName() = ${e.javaClass.simpleName} ;;; connectSocket = $connectSocket")
                        if (connectSocket) {
                            connectSocket = false
                            mCallBack?.onNetworkDistributed(3, 1006)
                        } else {
                            // 返回代码1007
                            mCallBack?.onNetworkDistributed(3, 1007)
                        }
                    }
                }
    }

    /**
     * curStateCode values used here: 1 for failure to reach or keep the device, 2 for the
     * connection and network-setting stage, 3 for the customer and activation stage, 4 for
     * success. obj is non-null only for 3/1008, where it is the CustomerInfo.
     */
    interface DistributeNetworkCallBack {
        fun onNetworkDistributed(curStateCode: Int, errCode: Int, obj: Any? = null)
    }

    /**
     * Checked only at the top of the read loop, so a read that is already blocked continues until
     * data, end of stream or an error arrives.
     */
    fun finishDeviceWifi() {
        finishConnect = true
    }
}
