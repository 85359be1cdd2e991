package app.push

import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.module.pushsdk.transformer.Push2BusPublishTransformer
import com.zalvolio.module.pushsdk.transformer.Push2DeviceBindTransformer
import com.zalvolio.module.pushsdk.transformer.Push2EventTransformer
import com.zalvolio.module.pushsdk.transformer.Push2PublishTransformer
import app.push.parse.PushMessageParser
import logging2.AppLogger
import transform.PushTransformer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each push payload (FCM and HMS "msg_data", message-server frames, the payload of a tapped
 * notification) to the first registered transformer that can read it. A transformer passes what
 * it made to PushMsgManager.handlePushData itself; the bridge also returns it.
 */
object PushNativeBridge {
    private const val TAG = "PushNativeBridge"

    /**
     * The push-v1 XML alarm parser (first: the JSON ones would log an XML payload as a parse
     * failure) and the push-v2 transformers, keyed on the payload's url; others register with [register].
     */
    val transformers: MutableList<PushTransformer> = CopyOnWriteArrayList(
        listOf(PushMessageParser, Push2EventTransformer, Push2PublishTransformer, Push2BusPublishTransformer, Push2DeviceBindTransformer)
    )

    fun register(transformer: PushTransformer) {
        if (!transformers.contains(transformer)) {
            transformers.add(transformer)
        }
    }

    fun handleMessage(type: Int, message: String?): PushData? {
        if (message.isNullOrEmpty()) {
            return null
        }
        val bytes = message.toByteArray(Charsets.UTF_8)
        return handleRawMessage(bytes, bytes.size, type)
    }

    fun handleRawMessage(pData: ByteArray?, dwDataLen: Int, type: Int): PushData? {
        if (pData == null || dwDataLen <= 0) {
            return null
        }
        val text = String(pData, 0, dwDataLen, Charsets.UTF_8)
        val transformer = transformers.firstOrNull { it.canTransform(text, type) }
        if (transformer == null) {
            AppLogger.logDebug(TAG, "no transformer for push type $type")
            return null
        }
        return transformer.transform(pData.copyOf(dwDataLen), dwDataLen, type)
    }

    fun parse(type: Int, message: String?): PushData? = handleMessage(type, message)

    fun buildPushData(type: Int, message: String): PushData? = handleMessage(type, message)
}
