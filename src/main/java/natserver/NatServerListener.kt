package natserver

/**
 * What the app does on NAT server events; NatServerObserver forwards the native observer's calls to
 * the listener that NetClientProtocolTask sets in ChannelErrors.natServerCallback.
 */
interface NatServerListener {
    fun onConnectNatServer(bSuc: Boolean)
    fun onDisConnectNatServer()
    fun onRecvNatServerTransData(pData: ByteArray, dwDataLen: Int)
}
