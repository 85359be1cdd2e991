// Stand-in for the Flutter embedding's io.flutter.embedding.engine.renderer.FlutterUiDisplayListener: told
// when a FlutterView starts and stops showing Flutter frames.
package io.flutter.embedding.engine.renderer;

public interface FlutterUiDisplayListener {
    void onFlutterUiDisplayed();

    void onFlutterUiNoLongerDisplayed();
}
