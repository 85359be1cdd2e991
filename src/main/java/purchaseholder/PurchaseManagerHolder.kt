package purchaseholder

/**
 * Holds the app's one purchase manager: PurchaseTask starts and stops it, and the purchase plugin
 * creates cloud-storage orders only while it is started.
 */
object PurchaseManagerHolder {
    @JvmField
    val instance = PurchaseManager()
}

class PurchaseManager {
    @Volatile
    @JvmField
    var initialized = false
}
