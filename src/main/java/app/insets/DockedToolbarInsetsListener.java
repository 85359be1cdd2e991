/*
 * Pads a docked toolbar's view from the window insets each time they are dispatched. The listener
 * takes the union of system bar, display cutout and IME insets and picks a top and a bottom
 * amount. The toolbar's a and b fields decide these when non-null, otherwise a gravity test and
 * fitsSystemWindows do. The amounts are added to the supplied padding object, and the insets are
 * always returned unconsumed so later listeners still see them.
 */
package app.insets;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.dockedtoolbar.DockedToolbarLayout;
import com.google.android.material.internal.l0;
import com.google.android.material.internal.m0_2;

import j1.c_2;

public final class DockedToolbarInsetsListener implements l0 {
    public final DockedToolbarLayout toolbar;

    public DockedToolbarInsetsListener(DockedToolbarLayout toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public WindowInsetsCompat u(
            View view, WindowInsetsCompat windowInsets, m0_2 initialPadding) {
        // When a and b are both set to false, neither edge is padded and the insets pass through
        // untouched.
        if (toolbar.a != null && toolbar.b != null && !toolbar.a && !toolbar.b) {
            return windowInsets;
        }

        c_2 combinedInsets =
                windowInsets.getInsets(
                        WindowInsetsCompat.Type.systemBars()
                                | WindowInsetsCompat.Type.displayCutout()
                                | WindowInsetsCompat.Type.ime());
        int bottomInset = combinedInsets.d;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // With a null, the top is padded only if DockedToolbarLayout.a accepts Gravity.TOP and the
        // toolbar fits system windows.
        int topPadding =
                DockedToolbarLayout.a(toolbar, layoutParams, Gravity.TOP)
                                && toolbar.a == null
                                && toolbar.getFitsSystemWindows()
                        ? combinedInsets.b
                        : 0;
        int bottomPadding =
                DockedToolbarLayout.a(toolbar, layoutParams, Gravity.BOTTOM)
                                && toolbar.b == null
                                && toolbar.getFitsSystemWindows()
                        ? bottomInset
                        : 0;
        // A non-null flag overrides the gravity result: true applies the inset and false forces
        // zero, so b true pads the bottom even without fitsSystemWindows.
        bottomPadding = toolbar.b != null ? (toolbar.b ? bottomInset : 0) : bottomPadding;
        topPadding = toolbar.a != null ? (toolbar.a ? combinedInsets.b : 0) : topPadding;

        // The offsets are added to the values passed in, and the other two fields are reused
        // unchanged as start and end.
        initialPadding.b += topPadding;
        initialPadding.d += bottomPadding;
        view.setPaddingRelative(
                initialPadding.a, initialPadding.b, initialPadding.c, initialPadding.d);
        return windowInsets;
    }
}
