/*
 * A Runnable that asks the presenter's view to float. It skips the request when the presenter
 * reports multi-touch and no exchange is in progress.
 */
package com.sdk.mediacore.video.presenter;

import player.view.ScaleViewHost;

public final class FloatViewTask implements Runnable {
    public final PlayerVideoViewPresenter presenter;

    public FloatViewTask(PlayerVideoViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        // Reads the presenter into a local so that both the state checks and the view lookup use
        // one reference.
        PlayerVideoViewPresenter presenter = this.presenter;
        // Skip floating during multi-touch, unless the long press already started an exchange
        if (presenter.isMultiTouch() && !presenter.isExchanging()) {
            return;
        }
        // The cast expects the presenter's view to be a ScaleViewHost.
        ScaleViewHost viewHost = (ScaleViewHost) presenter.getPresenterView();
        // A null view turns the task into a no-op.
        if (viewHost != null) {
            viewHost.floatView();
        }
    }
}
