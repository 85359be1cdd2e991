package com.zalvolio.dialog.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout dialog_reconfirm (ReconfirmDialog looks its views up itself). */
public final class DialogReconfirmBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView btnDialogCancel;
    public final TextView btnDialogCommit;
    public final TextView tvDialogTitle;
    public final View viewLine;
    public final View viewLineHorizontal;

    public DialogReconfirmBinding(ConstraintLayout rootView, TextView btnDialogCancel, TextView btnDialogCommit,
            TextView tvDialogTitle, View viewLine, View viewLineHorizontal) {
        this.rootView = rootView;
        this.btnDialogCancel = btnDialogCancel;
        this.btnDialogCommit = btnDialogCommit;
        this.tvDialogTitle = tvDialogTitle;
        this.viewLine = viewLine;
        this.viewLineHorizontal = viewLineHorizontal;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
