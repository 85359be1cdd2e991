package app.history

/**
 * A device handed to the push service for registration: its serial number, name and id.
 */
class PushDevInfo(val devSN: String, val devName: String, val devId: String)
