/*
 * Declares the contract for network push parsers: which push types and urls a parser accepts, how
 * it tests and converts a raw payload into PushData, a hook run after conversion, and an optional
 * Intent. A shared helper decodes a UTF-8 JSON byte array with Gson into the parser's payload
 * type.
 */
package com.zalvolio.module.pushsdk.transformer.net

import android.content.Intent
import transform.PushTransformer
import com.sdk.common.utils.GsonUtils
import com.zalvolio.module.pushsdk.bean.NatPushData
import com.zalvolio.module.pushsdk.manager.bean.PushData
import java.lang.reflect.Type

/**
 * 自定义网络推送解析器
 */
interface INatPushTransformer<T, K : NatPushData<T>> : PushTransformer {

    fun getUrl(): Array<String>

    fun getPushType(): Array<Int>

    /**
     * 解析器可以在[canTransform]中自定义判断是否可以解析
     */
    override fun canTransform(pData: String, type: Int): Boolean

    override fun transform(pData: ByteArray?, dwDataLen: Int, type: Int): PushData?


    /**
     * [transform]会在转换完毕后调用，这里可以新增一些操作
     */
    fun transformFinish(pushData: PushData?)

    fun getPushIntent(pushData: PushData?):Intent?
}

/**
 * The return inside runCatching leaves parseData with the parsed value. A null pData, or any
 * exception Gson throws on bad JSON, ends in null instead.
 */
fun <T, K : NatPushData<T>> INatPushTransformer<T, K>.parseData(pData: ByteArray?, type: Type): K? {
    if (pData != null) {
        runCatching {
            return GsonUtils.gson.fromJson(pData.toString(Charsets.UTF_8), type)
        }
    }
    return null
}
