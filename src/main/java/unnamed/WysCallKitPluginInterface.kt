package unnamed

/**
 * The host API that Dart calls on the WysCallKitPluginInterface channels; the plugin implements it.
 */
interface WysCallKitPluginInterface {
    fun endCall(deviceId: String)
    fun muteCall(deviceId: String, isMuted: Boolean)
}
