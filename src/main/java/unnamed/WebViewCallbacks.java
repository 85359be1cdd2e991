/*
 * Per-view lifecycle and back-press callbacks keyed by view ID, plus methods for the URL prefix,
 * opening a web view dialog and registering web view events.
 */
package unnamed;

import java.util.Map;

public interface WebViewCallbacks {
    WebViewHostApi webViewHost = WebViewHostApi.INSTANCE;

    String getWebUrlPrefix();

    boolean onBackPressed(long viewId);

    void onBackground(long viewId);

    void onForeground(long viewId);

    void onPageHide(long viewId);

    void onPageShow(long viewId);

    void openWebViewDialog(String webUrl, Map<String, Object> urlOptions);

    void registerWebViewEvent(long emitterId, String eventName, String urlOptions);
}
