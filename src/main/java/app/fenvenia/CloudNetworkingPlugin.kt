/*
 * Connects six Flutter message channels to native handlers when the plugin attaches to an engine.
 * Each BasicMessageChannel is named after one method of WysCloudNetworkingInterface, uses
 * CloudNetworkingInterface.codec, and receives a FenveNiaRequestHandler bound to this plugin, with
 * an index from 0 to 5 selecting the operation: requestWithJson, requestWithList, uploadFile,
 * downloadMiniFile, verifyPassword and setCountryCode. A message reaches a handler only if the
 * sender uses exactly the same channel name.
 */
package app.fenvenia

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import unnamed.FenveNiaRequestHandler
import unnamed.CloudNetworkingApiHolder
import unnamed.CloudNetworkingInterface

class CloudNetworkingPlugin: FlutterPlugin,CloudNetworkingApiHolder  {
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val binaryMessenger = flutterPluginBinding.getBinaryMessenger()
        val requestChanel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_cloud_networking.WysCloudNetworkingInterface.requestWithJson",
            CloudNetworkingInterface.codec
        )
        // Each index must stay paired with its channel name; swapping two indexes would send those
        // messages to the other operation.
        requestChanel.setMessageHandler(FenveNiaRequestHandler(this, 0))
        val requestChanelNew = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_cloud_networking.WysCloudNetworkingInterface.requestWithList",
            CloudNetworkingInterface.codec
        )
        requestChanelNew.setMessageHandler(FenveNiaRequestHandler(this, 1))
        val uploadChanel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_cloud_networking.WysCloudNetworkingInterface.uploadFile",
            CloudNetworkingInterface.codec
        )
        uploadChanel.setMessageHandler(FenveNiaRequestHandler(this, 2))
        val downloadChanel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_cloud_networking.WysCloudNetworkingInterface.downloadMiniFile",
            CloudNetworkingInterface.codec
        )
        downloadChanel.setMessageHandler(FenveNiaRequestHandler(this, 3))
        val verifyPasswordChanel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_cloud_networking.WysCloudNetworkingInterface.verifyPassword",
            CloudNetworkingInterface.codec
        )
        verifyPasswordChanel.setMessageHandler(FenveNiaRequestHandler(this, 4))

        val setCountryCode = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_cloud_networking.WysCloudNetworkingInterface.setCountryCode",
            CloudNetworkingInterface.codec
        )
        setCountryCode.setMessageHandler(FenveNiaRequestHandler(this, 5))
    }

    /**
     * Does nothing, so the handlers set on attach are never cleared here.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
