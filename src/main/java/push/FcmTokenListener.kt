package push

/**
 * Told of each new push token: Firebase, Huawei, and Xiaomi (which nothing here sends).
 */
interface FcmTokenListener {
    fun onFCMNewToken(token: String)

    fun onHWNewToken(token: String)

    fun onXMNewToken(token: String) {}
}
