/*
 * Click listener that sends a click to one of two NormalTipDialog handlers, chosen by the index
 * given at construction.
 */
package com.sdk.bugreport.view;

import android.view.View;

public final class NormalTipDialogClickListener implements View.OnClickListener {
	public final int index;
	public final NormalTipDialog dialog;
	
	public NormalTipDialogClickListener(NormalTipDialog dialog, int index) {
		this.index = index;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View view) {
		int i = index;
		NormalTipDialog dialog = this.dialog;
		// Index 0 calls the cancel handler, and any other value, such as 1, calls the commit
		// handler.
		switch (i) {
			case 0:
				NormalTipDialog.handleCancelClick(dialog, view);
				return;
			default:
				NormalTipDialog.handleCommitClick(dialog, view);
				return;
		}
	}
}
