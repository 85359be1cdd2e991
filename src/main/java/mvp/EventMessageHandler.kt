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

    /**
     * A message that handleMessage does not consume goes on: an event (what 1048578) up to the
     * parent while the parent takes event messages; at the top of the chain, and for a command
     * (what 1048577), down to the view's children as a command.
     */
    fun handleEventMessage(message: Message?) {
        if (handleMessage(message)) return
        val view = mView ?: return
        if (message?.what == 1048578 && view.checkParentIsDispatchEventInterface()) {
            view.sendEventMessage(message)
        } else {
            message?.what = 1048577
            view.dispatchEventMessage(message)
        }
    }
}
