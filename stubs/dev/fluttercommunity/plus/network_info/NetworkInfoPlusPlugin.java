// Stand-in for the network_info_plus Flutter plugin's entry class (a pub package that no Maven registry
// serves): it opens the plugin's method channel and answers it with the app's copy of its handler,
// app.network.WifiInfoMethodHandler, over the phone's Wi-Fi and connectivity managers.
package dev.fluttercommunity.plus.network_info;

import android.content.Context;
import app.network.NetworkContext;
import app.network.WifiInfoMethodHandler;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public class NetworkInfoPlusPlugin implements FlutterPlugin {
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        Context context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "dev.fluttercommunity.plus/network_info");
        channel.setMethodCallHandler(new WifiInfoMethodHandler(new NetworkContext(
                context.getSystemService(Context.WIFI_SERVICE), context.getSystemService(Context.CONNECTIVITY_SERVICE))));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }
}
