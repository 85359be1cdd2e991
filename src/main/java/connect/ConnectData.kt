package connect

/**
 * Connection details of a device (IP/domain or SN).
 */
interface ConnectData
