/*
 * A presenter view contract limited to a parent view id and invalidation, with no update call.
 */
package player.view;

import mvp.PresenterView;

public interface OverlayHostLite extends PresenterView {
    int getParentViewId();
    void invalidateView();
}
