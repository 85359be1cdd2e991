package com.zalvolio.dialog.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalvolio.dialog.R;

/** View binding of layout dialog_normal_input. */
public final class DialogNormalInputBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView btnDialogCancel;
    public final TextView btnDialogCommit;
    public final EditText etDialogInput;
    public final TextView tvDialogTitle;

    private DialogNormalInputBinding(LinearLayout rootView, TextView btnDialogCancel, TextView btnDialogCommit,
            EditText etDialogInput, TextView tvDialogTitle) {
        this.rootView = rootView;
        this.btnDialogCancel = btnDialogCancel;
        this.btnDialogCommit = btnDialogCommit;
        this.etDialogInput = etDialogInput;
        this.tvDialogTitle = tvDialogTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogNormalInputBinding bind(View rootView) {
        TextView btnDialogCancel = ViewBindings.findChildViewById(rootView, R.id.btn_dialog_cancel);
        TextView btnDialogCommit = ViewBindings.findChildViewById(rootView, R.id.btn_dialog_commit);
        EditText etDialogInput = ViewBindings.findChildViewById(rootView, R.id.et_dialog_input);
        TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, R.id.tv_dialog_title);
        if (btnDialogCancel == null || btnDialogCommit == null || etDialogInput == null || tvDialogTitle == null) {
            throw new NullPointerException("Missing required view in dialog_normal_input");
        }
        return new DialogNormalInputBinding((LinearLayout) rootView, btnDialogCancel, btnDialogCommit, etDialogInput,
                tvDialogTitle);
    }
}
