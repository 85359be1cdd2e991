// Stand-in for the Flutter embedding's io.flutter.plugin.platform.PlatformViewRegistry: the engine's
// factories by view type; false when the type is already taken.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
