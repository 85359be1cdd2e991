package connect

/**
 * Carried by an API task: builds the request for the connected device's type and may supply the
 * credentials for a device that is not yet known to the connect-info providers.
 */
interface CommandMessage {
    fun buildRequest(deviceType: Int?): String

    fun getIpDomainConnectInfo(deviceId: String): IpDomainConnectInfo?

    fun getSnConnectInfo(deviceId: String): SnConnectInfo?
}
