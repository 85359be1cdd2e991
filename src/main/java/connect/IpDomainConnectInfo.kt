package connect

/**
 * IP域名连接信息实现类
 * 用于通过IP地址或域名连接设备
 *
 * @param ipDomain IP地址或域名
 * @param port 端口号
 * @param userName 用户名
 * @param password 密码
 */
data class IpDomainConnectInfo(
    val ipDomain: String = "",
    val port: Int = 0,
    val userName: String = "",
    val password: String = ""
) : ConnectData {
    /**
     * The password is left out, so printing or logging this object never shows it.
     */
    override fun toString(): String {
        return "IPDomainConnectInfo(ipDomain='$ipDomain', port=$port, userName='$userName')"
    }
}
