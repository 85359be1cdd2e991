/*
 * Base for network push parsers that does the shared work. canTransform accepts a payload only
 * when its push type is listed and its JSON url field is one of getUrl(). transform then parses
 * the bytes into the subclass's payload type, converts them via transNatData, stamps the push type
 * and calls transformFinish. Subclasses supply the urls, the conversion, the finish step and the
 * Intent.
 */
package com.zalvolio.module.pushsdk.transformer.net

import android.content.Intent
import com.sdk.common.utils.GsonUtils
import com.zalvolio.module.pushsdk.bean.NatPushData
import com.zalvolio.module.pushsdk.manager.bean.PushData
import java.lang.reflect.ParameterizedType

/**
 * 自定义网络推送解析器
 */
abstract class NatPushTransformer<T, K : NatPushData<T>> : INatPushTransformer<T, K> {

    override fun getPushType(): Array<Int> {
        return arrayOf(1)
    }

    /**
     * 解析器可以在[canTransform]中自定义判断是否可以解析
     */
    override fun canTransform(pData: String, type: Int): Boolean {
        // Example: type 3 returns false at once. Type 1 with url "/device/event" passes only for a
        // parser whose getUrl lists that url. A null parse result, or a missing or empty url, also
        // returns false.
        if (getPushType().contains(type)) {
            val serverUrl = GsonUtils.fromJson(pData, NatServerUrl::class.java)
            if (!serverUrl?.url.isNullOrEmpty()) {
                return getUrl().contains(serverUrl?.url)
            }
        }
        return false
    }

    /**
     * 解析数据包装结果再这里转换PushData
     */
    abstract fun transNatData(natPushData: K): PushData?

    override fun transform(pData: ByteArray?, dwDataLen: Int, type: Int): PushData? {
        // Null or zero-length input still calls transformFinish(null) before returning null.
        return if (pData == null || dwDataLen == 0) {
            transformFinish(null)
            null
        } else {
            var pushData: PushData? = null
            // The payload class is the second type argument of the direct superclass. A concrete
            // parser must therefore extend this class directly with concrete type arguments;
            // otherwise the cast or index throws, and runCatching turns that into a null result.
            runCatching {
                //拿到泛型class
                val dataType =
                    (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]!!

                //解析data数据结构将数据回调监听
                val gsonData: K? = parseData(pData, dataType)
                pushData = gsonData?.let { transNatData(it) }
                // Overwrites pushType with the caller's type, e.g. 4 when the payload was matched
                // as type 4.
                pushData?.also { it.pushType = type }
            }
            // A parse or conversion failure leaves pushData null. Then transformFinish is skipped,
            // unlike the empty-input branch.
            pushData?.apply {
                transformFinish(this)
            }
        }
    }


    /**
     * [transform]会在转换完毕后调用，这里可以新增一些操作
     */
    abstract override fun transformFinish(pushData: PushData?)

    abstract override fun getPushIntent(pushData: PushData?):Intent?
}
