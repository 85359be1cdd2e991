package unnamed


/**
 * The host API that Dart calls on the WysPurchaseInterface channels; the plugin implements it.
 */
interface WysPurchaseInterface {
    fun setup()
    fun queryPendingTransaction()
    fun verifyPendingTransaction(transaction: Any?)
    fun purchaseCloudStorage(applicationId: String, goodsId: String, purchaseChannels: MutableList<PurchaseChannel>, callback: (Result<Map<String, Any?>>) -> Unit)
}
