/*
 * An abstract event handler for touch input on a scalable view: it reports scale, angle and
 * dragging state, reacts to touch down, move and long click, and resets or cancels auto refresh.
 */
package player.view;

import android.view.MotionEvent;

import mvp.EventMessageHandler;
import mvp.PresenterView;

public abstract class TouchHandler extends EventMessageHandler {

    public TouchHandler(PresenterView presenterView) {
        super(presenterView);
    }

    public ScaleViewHost getView() {
        // Throws ClassCastException unless the held view implements ScaleViewHost.
        return (ScaleViewHost) getMView();
    }

    public abstract float getScale();

    public abstract float getAngle();

    public abstract boolean isDragging();

    public abstract void onTouchMove(MotionEvent event);

    public abstract void onVideoViewLongClick();

    public abstract void onTouchDown(MotionEvent event);

    public abstract void reset();

    public abstract void cancelAutoRefresh();
}
