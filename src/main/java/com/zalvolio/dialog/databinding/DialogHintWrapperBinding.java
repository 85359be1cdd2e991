package com.zalvolio.dialog.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalvolio.dialog.R;

/** View binding of layout dialog_hint_wrapper. */
public final class DialogHintWrapperBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final DialogHintBinding include;

    private DialogHintWrapperBinding(FrameLayout rootView, DialogHintBinding include) {
        this.rootView = rootView;
        this.include = include;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static DialogHintWrapperBinding bind(View rootView) {
        View include = ViewBindings.findChildViewById(rootView, R.id.include);
        if (include == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.include));
        }
        return new DialogHintWrapperBinding((FrameLayout) rootView, DialogHintBinding.bind(include));
    }
}
