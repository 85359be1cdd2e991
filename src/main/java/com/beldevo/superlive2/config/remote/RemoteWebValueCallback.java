package com.beldevo.superlive2.config.remote;

import android.webkit.ValueCallback;

/**
 * Ignores the value it receives and only reads RemoteWebActivity.STATE.
 */
public final class RemoteWebValueCallback implements ValueCallback<String> {
    @Override
    public final void onReceiveValue(String value) {
        // The script result is not used
        int state = RemoteWebActivity.STATE_IDLE;
    }
}
