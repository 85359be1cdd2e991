package com.zalvolio.dialog.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalvolio.dialog.R;

/** View binding of layout dialog_hint. */
public final class DialogHintBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvDialogHint;
    public final TextView tvHintSure;

    private DialogHintBinding(LinearLayout rootView, TextView tvDialogHint, TextView tvHintSure) {
        this.rootView = rootView;
        this.tvDialogHint = tvDialogHint;
        this.tvHintSure = tvHintSure;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogHintBinding bind(View rootView) {
        TextView tvDialogHint = ViewBindings.findChildViewById(rootView, R.id.tv_dialog_hint);
        TextView tvHintSure = ViewBindings.findChildViewById(rootView, R.id.tv_hint_sure);
        if (tvDialogHint == null || tvHintSure == null) {
            throw new NullPointerException("Missing required view in dialog_hint");
        }
        return new DialogHintBinding((LinearLayout) rootView, tvDialogHint, tvHintSure);
    }
}
