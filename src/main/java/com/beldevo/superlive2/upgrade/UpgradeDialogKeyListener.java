/*
 * Closes an upgrade dialog when the back key is pressed and reports the cancel to the owning
 * UpgradeDialog, without consuming the key event.
 */
package com.beldevo.superlive2.upgrade;

import android.content.DialogInterface;
import android.view.KeyEvent;

import dialog.AlertDialogHolder;

public final class UpgradeDialogKeyListener implements DialogInterface.OnKeyListener {
    public final AlertDialogHolder dialog;
    public final UpgradeDialog upgradeDialog;

    public UpgradeDialogKeyListener(AlertDialogHolder dialog, UpgradeDialog upgradeDialog) {
        this.dialog = dialog;
        this.upgradeDialog = upgradeDialog;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        AlertDialogHolder dialog = this.dialog;
        UpgradeDialog upgradeDialog = this.upgradeDialog;
        // Back key pressed: close the dialog and report the cancel
        if (keyEvent.getAction() == 0 && i == 4) {
            // Runs only for action 0 (ACTION_DOWN) with key code 4 (KEYCODE_BACK), so releasing
            // the key does not dismiss and cancel a second time.
            dialog.dismiss();
            upgradeDialog.callCancel();
            // Returning false leaves the key event unhandled, the same as on every other path.
            return false;
        }
        return false;
    }
}
