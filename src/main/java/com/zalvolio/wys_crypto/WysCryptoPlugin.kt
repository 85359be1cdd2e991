package com.zalvolio.wys_crypto

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import unnamed.ChannelMessageHandler
import unnamed.CryptoPluginInterface

/**
 * WysCryptoPlugin: AES with Base64 (opensslsdk), the cloud AES (ubdfiledecrypt) and MD5 for Dart, answered by
 * ChannelMessageHandler 7 to 11. The channel names are in no file; each method is named after its native call.
 */
class WysCryptoPlugin : FlutterPlugin {

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        @Suppress("UNCHECKED_CAST")
        val codec = CryptoPluginInterface.getCodec() as MessageCodec<Any?>
        listOf("aesEncryptToBase64", "aesDecryptBase64Str", "cloudAesEncrypt", "cloudAesDecrypt", "md5Encrypt")
            .forEachIndexed { index, method ->
                BasicMessageChannel(flutterPluginBinding.binaryMessenger,
                    "dev.flutter.pigeon.wys_crypto.WysCryptoPluginInterface.$method", codec)
                    .setMessageHandler(ChannelMessageHandler(this, 7 + index))
            }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
