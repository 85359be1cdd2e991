// Stand-in for the Flutter embedding's io.flutter.plugin.platform.PlatformView: an Android view shown
// inside a Flutter page.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    default void onFlutterViewAttached(View flutterView) {}

    default void onFlutterViewDetached() {}

    void dispose();
}
