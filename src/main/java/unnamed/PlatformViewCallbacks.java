/*
 * Per-view callbacks keyed by a long view ID, plus the host singleton as a constant.
 */
package unnamed;

public interface PlatformViewCallbacks {
    PlatformViewHostApi platformViewHost = PlatformViewHostApi.INSTANCE;

    boolean onBackPressed(long viewId);

    void onBackground(long viewId);

    void onForeground(long viewId);

    void onPageHide(long viewId);

    void onPageShow(long viewId);
}
