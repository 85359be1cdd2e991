/*
 * Toggles activity.mLoadingView on the UI thread: type 0 hides it only if it is showing, and any
 * other type shows it only if hidden, so posting it twice does not re-show or re-hide it.
 */
package com.sdk.bugreport

internal class LoadingDialogRunnable(private val activity: UserLogActivity, private val type: Int) : Runnable{
    override fun run() {
        when(type) {
            0 ->{
                activity.mLoadingView.apply {
                    if (isShowing) {
                        hide()
                    }
                }
            }
            else ->{
                activity.mLoadingView.apply {
                    if (!isShowing) {
                        show()
                    }
                }
            }
        }
    }
}
