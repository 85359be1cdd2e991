package processor

/**
 * The page that hosts a bridge web view, as its bridge handlers see it.
 */
interface BridgeProcessor {
    fun closeActivity()
}
