/*
 * Modal progress dialog that shows the bugreport loading layout with its own style. The back key
 * dismisses it, but a touch outside does not.
 */
package com.sdk.bugreport.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.sdk.bugreport.R;

public class LoadingView extends Dialog {
	
	private LinearLayout mLlProgress;
	private ProgressBar mProgressBar;
	
	public LoadingView(Context context) {
		super(context, R.style.bugreport_loading_dialog);
		// Must run before initView, because findViewById only finds views once the layout is set.
		setContentView(R.layout.bugreport_loading_dialog);
		initView();
		init(context);
	}
	
	private void init(final Context context) {
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}
	
	private void initView() {
		mLlProgress = findViewById(R.id.progress_ll);
		mProgressBar = findViewById(R.id.circleProgressBar);
	}
}
