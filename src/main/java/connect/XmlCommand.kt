package connect

/**
 * One device XML command: builds the request text (recorder envelope body or IPC HTTP request)
 * and parses the device's reply into its result object.
 */
interface XmlCommand {
    fun buildRequest(): String

    fun parseResponse(xml: String): Any?
}
