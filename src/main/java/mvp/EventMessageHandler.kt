package mvp

import android.os.Message

/**
 * Base of the player presenters: holds the view and answers the event messages that the view
 * passes on.
 */
abstract class EventMessageHandler(presenterView: PresenterView?) {
    var mView: PresenterView? = presenterView

    val presenterView: PresenterView?
        get() = mView

    /** Handles one event message; true when it was consumed. */
    abstract fun handleMessage(msg: Message?): Boolean

    /** A message that handleMessage does not consume goes on to the view's children. */
    fun handleEventMessage(message: Message?) {
        if (!handleMessage(message)) {
            mView?.dispatchEventMessage(message)
        }
    }
}
