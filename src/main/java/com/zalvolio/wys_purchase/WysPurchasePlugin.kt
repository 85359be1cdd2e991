/*
 * Registers four Pigeon message handlers on the engine's binary messenger and routes each Dart
 * call to the matching method of this class. setup, queryPendingTransaction and
 * verifyPendingTransaction are empty and reply right away. purchaseCloudStorage replies only when
 * its callback fires. It groups the incoming channels by sn and checks that the purchase manager
 * is initialized and that the list is not empty. Then it posts a JSON order request through
 * FenveNiaSDK and turns code, orderId and payUrl into the reply map.
 */
package com.zalvolio.wys_purchase

import callbacks.AddDeviceIpCallback
import cloud.prisavia.CloudPurchaseChannel
import com.sdk.common.utils.GsonUtils
import com.beldevo.cloudnetsdk.FenveNiaSDK
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import logging2.AppLogger
import purchase.PurchaseOrderCallback
import purchaseholder.PurchaseManagerHolder
import unnamed.PurchaseChannel
import unnamed.PurchaseInterfaceHolder

/** WysPurchasePlugin - 商店订单创建插件（Pigeon） */
class WysPurchasePlugin : FlutterPlugin, PurchaseInterfaceHolder {

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = flutterPluginBinding.binaryMessenger
        val codec = PurchaseInterfaceHolder.codec
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_purchase.WysPurchaseInterface.setup",
            codec
        ).setMessageHandler { _, reply ->
            setup()
            // A one-element list holding null is the success reply for a call with no return
            // value.
            reply.reply(listOf<Any?>(null))
        }
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_purchase.WysPurchaseInterface.purchaseCloudStorage",
            codec
        ).setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // Arguments arrive in order: applicationId, goodsId, then the channel list. The reply
            // wraps the result map, or null for a failed Result.
            @Suppress("UNCHECKED_CAST")
            purchaseCloudStorage(
                args[0] as String,
                args[1] as String,
                args[2] as MutableList<PurchaseChannel>
            ) { result ->
                reply.reply(listOf(result.getOrNull()))
            }
        }
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_purchase.WysPurchaseInterface.queryPendingTransaction",
            codec
        ).setMessageHandler { _, reply ->
            queryPendingTransaction()
            reply.reply(listOf<Any?>(null))
        }
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_purchase.WysPurchaseInterface.verifyPendingTransaction",
            codec
        ).setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // The transaction argument is passed on uncast.
            verifyPendingTransaction(args[0])
            reply.reply(listOf<Any?>(null))
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    /**
     * On Android an order is paid in the web page its payUrl opens, so no app-store connection is
     * set up, none has a pending transaction, and there is none to verify.
     */
    override fun setup() {
    }

    override fun queryPendingTransaction() {
    }

    override fun verifyPendingTransaction(transaction: Any?) {
    }

    /** 创建存储订单 */
    override fun purchaseCloudStorage(
        applicationId: String,
        goodsId: String,
        purchaseChannels: MutableList<PurchaseChannel>,
        callback: (Result<Map<String, Any?>>) -> Unit
    ) {
        // 转换为 List<CloudPurchaseChannel>（不去重）
        val purchaseChannelList = mutableListOf<CloudPurchaseChannel>()
        // Entries sharing an sn merge into one CloudPurchaseChannel, and each index is appended in
        // turn. For example, (A,1),(B,2),(A,1) gives A:[1,1] and B:[2].
        for (purchaseChannel in purchaseChannels) {
            val channel = purchaseChannelList.find { it.sn == purchaseChannel.sn }
            if (channel != null) {
                (channel.channelList as MutableList<Int>).add(purchaseChannel.channelIndex.toInt())
            } else {
                purchaseChannelList.add(CloudPurchaseChannel(purchaseChannel.sn, mutableListOf(purchaseChannel.channelIndex.toInt())))
            }
        }

        // All three outcomes go through this adapter. It always reports Result.success, even for
        // error codes, and linkedMapOf keeps the key order code, orderId, payUrl.
        val innerCallback = AddDeviceIpCallback { code, orderId, payUrl ->
            val resultMap = linkedMapOf<String, Any?>()
            resultMap["code"] = code
            resultMap["orderId"] = orderId
            resultMap["payUrl"] = payUrl
            callback(Result.success(resultMap))
        }
        val purchaseManager = PurchaseManagerHolder.instance
        AppLogger.logInfo("PurchaseManager", "purchaseCloudStorage goodsId:$goodsId applicationId:$applicationId")
        // The initialization check comes first, so an uninitialized manager reports 103003 even
        // when the list is empty. No request is made in either early case.
        if (!purchaseManager.initialized) {
            AppLogger.logWarning("PurchaseManager", "purchaseCloudStorage sdk is unInit")
            innerCallback(103003, "", "")
        } else if (purchaseChannelList.isEmpty()) {
            AppLogger.logWarning("PurchaseManager", "purchaseCloudStorage purchaseChannelList is empty")
            innerCallback(103001, "", "")
        } else {
            // Each merged channel becomes a map with keys sn and chlIndexList, so the body looks
            // like {"buyAppMark":…,"goodsId":…,"chlInfo":[{"sn":"A","chlIndexList":[1,1]}]}.
            val chlInfo = ArrayList<Map<String, Any>>()
            for (channel in purchaseChannelList) {
                val chlMap = mutableMapOf<String, Any>()
                chlMap["sn"] = channel.sn
                chlMap["chlIndexList"] = channel.channelList
                chlInfo.add(chlMap)
            }
            val params = hashMapOf(
                "buyAppMark" to applicationId,
                "goodsId" to goodsId,
                "chlInfo" to chlInfo
            )
            val json = GsonUtils.gson.toJson(params)
            // The Dart reply waits until PurchaseOrderCallback invokes innerCallback.
            FenveNiaSDK.getInstance().jsonRequestUrl("/user/cloud-storage/order/create", json, PurchaseOrderCallback(innerCallback))
        }
    }

}
