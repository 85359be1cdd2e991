package com.zalvolio.commonui.customview;

import android.view.View;

import callbacks.ResultCallback;

/**
 * One listener type serves two title-bar buttons: type 0 routes to the second right button, and
 * any other value routes to the left button.
 */
public final class TitleBarClickListener implements View.OnClickListener {
    public final int type;
    public final ResultCallback callback;

    public TitleBarClickListener(int type, ResultCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                CommonTitleBarView.onRight2Click(view, callback);
                return;
            }
            default: {
                CommonTitleBarView.onLeftClick(view, callback);
                return;
            }
        }
    }
}
