package connect

/**
 * Listener of device connection events, held by the access manager.
 */
interface ConnectEventListener
