/*
 * Throwable carrying an error code, a message and an optional details string, which is stored as
 * Any?.
 */
package unnamed

class WysSpeechRecognitionError(
    val code: String?,
    override val message: String?,
    details: String? = null,
) : Throwable() {
    val details: Any? = details
}
