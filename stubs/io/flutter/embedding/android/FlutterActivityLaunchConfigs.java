// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterActivityLaunchConfigs: the
// background mode a Flutter container is launched with.
package io.flutter.embedding.android;

public final class FlutterActivityLaunchConfigs {
    public enum BackgroundMode {
        opaque,
        transparent
    }

    private FlutterActivityLaunchConfigs() {}
}
