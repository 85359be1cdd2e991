package com.zalvolio.dialog.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout dialog_single_btn (SingleButtonDialog looks its views up itself). */
public final class DialogSingleBtnBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView btnDialogCommit;
    public final TextView tvDialogTitle;
    public final View viewLine;

    public DialogSingleBtnBinding(ConstraintLayout rootView, TextView btnDialogCommit, TextView tvDialogTitle,
            View viewLine) {
        this.rootView = rootView;
        this.btnDialogCommit = btnDialogCommit;
        this.tvDialogTitle = tvDialogTitle;
        this.viewLine = viewLine;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
