package com.zalvolio.dialog.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalvolio.dialog.R;

/** View binding of layout dialog_normal_input_wrapper. */
public final class DialogNormalInputWrapperBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final DialogNormalInputBinding include;

    private DialogNormalInputWrapperBinding(FrameLayout rootView, DialogNormalInputBinding include) {
        this.rootView = rootView;
        this.include = include;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static DialogNormalInputWrapperBinding bind(View rootView) {
        View include = ViewBindings.findChildViewById(rootView, R.id.include);
        if (include == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.include));
        }
        return new DialogNormalInputWrapperBinding((FrameLayout) rootView, DialogNormalInputBinding.bind(include));
    }
}
