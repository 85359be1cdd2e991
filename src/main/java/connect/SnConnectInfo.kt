package connect

/**
 * SN连接信息实现类
 * 用于通过设备序列号(SN)连接设备
 *
 * @param plainSn 设备序列号
 * @param userName 用户名
 * @param password 密码
 */
data class SnConnectInfo(
    val plainSn: String = "",
    val userName: String = "",
    val password: String = ""
) : ConnectData {
    /**
     * The password is left out, so printing or logging this object never shows it.
     */
    override fun toString(): String {
        return "SNConnectInfo(plainSn='$plainSn', userName='$userName')"
    }
}
