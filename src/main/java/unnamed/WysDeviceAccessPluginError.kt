package unnamed

/**
 * Error carrying a code, a message and details.
 *
 * @property code The error code.
 * @property message The error message.
 * @property details The error details.
 */
class WysDeviceAccessPluginError(
    val code: String?,
    override val message: String?,
    details: String?
) : Throwable() {
    /**
     * Exposed as Any? although the constructor accepts only String?; no cause is set.
     */
    val details: Any? = details
}
