package authstate

import android.os.Handler
import android.os.Looper

/** Where the cloud session's login, logout and recover notices to Flutter are posted: the main thread. */
object AuthStateNotifier {
    val mainHandler = Handler(Looper.getMainLooper())
}
