/*
 * Looks up the capture_layout views once, by id, and keeps them in final fields, so screens reach
 * them without repeated lookups. inflate builds the layout with no parent and hands it to bind.
 * bind finds each of the nine child views and throws a NullPointerException at once if any is
 * absent, so a binding never holds a null view. The layout's root must be a CoordinatorLayout,
 * since bind casts it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.zxing.client.android.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/** View binding of layout capture_layout, the QR scan screen. */
public final class CaptureLayoutBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, the one member ViewBinding asks for.
     */
    private final CoordinatorLayout rootView;
    public final DecoratedBarcodeView barcodeView;
    public final ImageView backButton;
    public final TextView titleText;
    public final TextView albumButton;
    public final LinearLayout flashlightLayout;
    public final ImageView torchIcon;
    public final TextView flashlightText;
    public final LinearLayout photoLayout;
    public final TextView photoText;

    private CaptureLayoutBinding(CoordinatorLayout rootView, DecoratedBarcodeView barcodeView, ImageView backButton,
            TextView titleText, TextView albumButton, LinearLayout flashlightLayout, ImageView torchIcon,
            TextView flashlightText, LinearLayout photoLayout, TextView photoText) {
        this.rootView = rootView;
        this.barcodeView = barcodeView;
        this.backButton = backButton;
        this.titleText = titleText;
        this.albumButton = albumButton;
        this.flashlightLayout = flashlightLayout;
        this.torchIcon = torchIcon;
        this.flashlightText = flashlightText;
        this.photoLayout = photoLayout;
        this.photoText = photoText;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static CaptureLayoutBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the view unattached, so the caller must add
        // getRoot to its own container.
        return bind(inflater.inflate(R.layout.capture_layout, null, false));
    }

    public static CaptureLayoutBinding bind(View rootView) {
        DecoratedBarcodeView barcodeView = ViewBindings.findChildViewById(rootView, R.id.barcodeView);
        ImageView backButton = ViewBindings.findChildViewById(rootView, R.id.backButton);
        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
        TextView albumButton = ViewBindings.findChildViewById(rootView, R.id.albumButton);
        LinearLayout flashlightLayout = ViewBindings.findChildViewById(rootView, R.id.flashlightLayout);
        ImageView torchIcon = ViewBindings.findChildViewById(rootView, R.id.torchIcon);
        TextView flashlightText = ViewBindings.findChildViewById(rootView, R.id.flashlightText);
        LinearLayout photoLayout = ViewBindings.findChildViewById(rootView, R.id.photoLayout);
        TextView photoText = ViewBindings.findChildViewById(rootView, R.id.photoText);
        // A single missing id fails the whole binding rather than leaving one field null.
        if (barcodeView == null || backButton == null || titleText == null || albumButton == null
                || flashlightLayout == null || torchIcon == null || flashlightText == null || photoLayout == null
                || photoText == null) {
            throw new NullPointerException("Missing required view in capture_layout");
        }
        // The cast throws ClassCastException when the layout's root is not a CoordinatorLayout.
        return new CaptureLayoutBinding((CoordinatorLayout) rootView, barcodeView, backButton, titleText, albumButton,
                flashlightLayout, torchIcon, flashlightText, photoLayout, photoText);
    }
}
