/*
 * A presenter view contract that exposes a parent view id plus update and invalidate requests.
 */
package player.view;

import mvp.PresenterView;

public interface OverlayHost extends PresenterView {
    int getParentViewId();
    void updateView();
    void invalidateView();
}
