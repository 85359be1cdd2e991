// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterView: the view a Flutter page is
// drawn in. No renderer runs here: the first frame counts as drawn once the view is attached to a window.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;
import java.util.ArrayList;
import java.util.List;

public class FlutterView extends FrameLayout {
    private final List<FlutterUiDisplayListener> listeners = new ArrayList<>();
    private boolean displayingFlutterUi;

    public FlutterView(Context context) {
        super(context);
    }

    public void addOnFirstFrameRenderedListener(FlutterUiDisplayListener listener) {
        listeners.add(listener);
        if (displayingFlutterUi) {
            listener.onFlutterUiDisplayed();
        }
    }

    public void removeOnFirstFrameRenderedListener(FlutterUiDisplayListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(() -> {
            if (!displayingFlutterUi && isAttachedToWindow()) {
                displayingFlutterUi = true;
                for (FlutterUiDisplayListener listener : new ArrayList<>(listeners)) {
                    listener.onFlutterUiDisplayed();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Here display follows window attachment; in Flutter the renderer's first frame starts it
        // and leaving the engine ends it.
        if (displayingFlutterUi) {
            displayingFlutterUi = false;
            for (FlutterUiDisplayListener listener : new ArrayList<>(listeners)) {
                listener.onFlutterUiNoLongerDisplayed();
            }
        }
        super.onDetachedFromWindow();
    }
}
