package connect

/**
 * What a TOKEN-mode device needs to connect: its SN and the cloud access token for it.
 * complete gets (code, token, expiration time).
 */
interface DeviceHandle {
    fun getSn(): String

    fun getDeviceToken(sn: String, complete: (Int?, String?, Long?) -> Unit)

    fun renewalDeviceToken(sn: String, complete: (Int?, String?, Long?) -> Unit)
}
