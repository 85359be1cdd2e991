/*
 * Routes a dialog button click by type: type 0 passes the click to RootCheckHelper's exit handler
 * with the target as a Context, and every other type closes the target CaptureManager.
 */
package com.beldevo.superlive2.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.sdk.qrcode.CaptureManager;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    /**
     * The target must be a Context for type 0 and a CaptureManager for any other type, or the cast
     * in onClick throws.
     */
    public DialogClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                RootCheckHelper.onExitDialogClick((Context) this.target, dialogInterface, which);
                return;
            default:
                ((CaptureManager) this.target).closeAndFinish();
                return;
        }
    }
}
