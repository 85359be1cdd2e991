package isolate

/** Decides whether devices of a customer id are kept out of this app (set on the device search). */
interface IsolateActor {
    suspend fun checkIsolated(customerId: String?, refresh: Boolean): Boolean
}
