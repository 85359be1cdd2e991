package com.zalvolio.dialog.databinding;

import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout dialog_reconfirm_wrapper. */
public final class DialogReconfirmWrapperBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final DialogReconfirmBinding include;

    public DialogReconfirmWrapperBinding(RelativeLayout rootView, DialogReconfirmBinding include) {
        this.rootView = rootView;
        this.include = include;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
