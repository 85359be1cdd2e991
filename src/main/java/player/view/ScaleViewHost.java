/*
 * A presenter view contract for a scalable surface: it reports its id, anchor, size and Context,
 * moves itself forward or back in the view order, floats and unfloats, shows, hides or auto-shows
 * a scale view, translates and moves the surface, and asks for a surface render.
 */
package player.view;

import android.content.Context;

import mvp.PresenterView;

public interface ScaleViewHost extends PresenterView {
    int getViewId();
    int getAnchorY();
    Context getViewContext();

    int getViewHeight();
    int getViewWidth();
    void onViewLevelToFront();
    void onViewLevelToBack();

    void floatView();
    void unFloatView();
    void surfaceMove(float distance);

    void hiddenScaleView();
    void onViewDestroy();

    void surfaceMove(float scaleX, float scaleY, float scale, boolean resetTrans);
    void translateMatrix(float distanceX, float distanceY);

    void showScaleView();
    void autoShowScaleView();

    void requestSurfaceRender();
}
