package mvp

import android.view.View
import event.EventDispatcher

/**
 * The view side of the player's MVP pieces: a view that passes event messages up and down the
 * view tree, runs blocks on its own thread and hands out its Android view.
 */
interface PresenterView : EventDispatcher {
    /** True when the parent view takes event messages, so sendEventMessage reaches it. */
    fun checkParentIsDispatchEventInterface(): Boolean

    fun getContextView(): View

    fun postRun(block: () -> Any?)
}
