package app.history

/** A device's push-v2 switch: on, off, or null when the cloud gave no value. */
data class DevConfig(
    val deviceSn: String,
    val deviceId: String,
    val switchStatus: Boolean?,
)
