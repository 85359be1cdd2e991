/*
 * Pairs an sn string with a Long channel index.
 */
package unnamed

data class PurchaseChannel (
    val sn: String,
    val channelIndex: Long
)
