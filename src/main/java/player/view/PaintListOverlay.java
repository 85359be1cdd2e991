/*
 * An abstract event handler that supplies a typed list of points and a single Paint, and reaches
 * its view as an OverlayHostLite.
 */
package player.view;

import android.graphics.Paint;

import java.util.ArrayList;

import mvp.EventMessageHandler;
import mvp.PresenterView;

public abstract class PaintListOverlay<T> extends EventMessageHandler {

    public PaintListOverlay(PresenterView presenterView) {
        super(presenterView);
    }

    public OverlayHostLite getView() {
        // The cast throws ClassCastException when the held view does not implement
        // OverlayHostLite.
        return (OverlayHostLite) getMView();
    }

    public abstract ArrayList<T> getPoints();

    public abstract Paint getPaint();

}
