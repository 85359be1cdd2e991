package bridgekit

import callbacks.ResultCallback
import com.sdk.lib.bridge.base.BaseFragment

/**
 * The title bar's back button: closes the fragment's page (a BrowserFragment first steps back
 * through its web history).
 */
class TitleBarListener(private val fragment: BaseFragment) : ResultCallback {
    override fun invoke(view: Any?): Any {
        fragment.closeActivity()
        return Unit
    }
}
