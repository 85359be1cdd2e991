// Stand-in for the Flutter embedding's io.flutter.plugin.common.PluginRegistry: the listener a plugin
// registers on its ActivityPluginBinding for permission results.
package io.flutter.plugin.common;

public interface PluginRegistry {
    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
