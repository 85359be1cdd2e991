/*
 * An abstract event handler that supplies an untyped point list, separate stroke, fill and text
 * paints, and selected and enabled flags. It reaches its view as an OverlayHost.
 */
package player.view;

import android.graphics.Paint;

import java.util.ArrayList;

import mvp.EventMessageHandler;
import mvp.PresenterView;

public abstract class PaintOverlay extends EventMessageHandler {

    public PaintOverlay(PresenterView presenterView) {
        super(presenterView);
    }

    public OverlayHost getView() {
        // The cast throws ClassCastException unless the held view implements OverlayHost.
        return (OverlayHost) getMView();
    }

    public abstract ArrayList getPoints();

    public abstract Paint getStrokePaint();

    public abstract Paint getFillPaint();

    public abstract Paint getTextPaint();

    public abstract boolean isSelected();

    public abstract boolean isEnabled();

}
