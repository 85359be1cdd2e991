package app.history

/** A device registered with the push-v1 servers. */
data class DevInfo2(
    val devSN: String,
    val devName: String,
    val devId: String,
)
