package app.history

/** Asks for the push-v2 switch of one device. */
data class DevConfigQuery(
    val devSN: String,
    val devId: String,
)
