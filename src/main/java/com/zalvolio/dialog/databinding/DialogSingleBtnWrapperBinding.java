package com.zalvolio.dialog.databinding;

import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout dialog_single_btn_wrapper. */
public final class DialogSingleBtnWrapperBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final DialogSingleBtnBinding include;

    public DialogSingleBtnWrapperBinding(RelativeLayout rootView, DialogSingleBtnBinding include) {
        this.rootView = rootView;
        this.include = include;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
