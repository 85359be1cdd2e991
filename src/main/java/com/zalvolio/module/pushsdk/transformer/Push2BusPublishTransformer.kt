/*
 * Handles network push payloads whose JSON url field is "/message/bus/publish". The base class
 * matches that url for push types 1, 2, 4, 5 or 6 and parses the bytes into
 * NatPushData<Push2Info>. This object turns the data into a PushData tagged with the url, and the
 * result goes to PushMsgManager.handlePushData.
 */
package com.zalvolio.module.pushsdk.transformer

import android.content.Intent
import com.zalvolio.module.pushsdk.bean.NatPushData
import com.zalvolio.module.pushsdk.manager.PushMsgManager
import com.zalvolio.module.pushsdk.manager.bean.Push2Info
import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.module.pushsdk.transformer.net.NatPushTransformer

object Push2BusPublishTransformer : NatPushTransformer<Push2Info, NatPushData<Push2Info>>() {

    private const val url = "/message/bus/publish"

    /**
     * Returns null for every input, so no Intent is tied to this payload.
     */
    override fun getPushIntent(pushData: PushData?):Intent? {
        return null
    }

    override fun getPushType(): Array<Int> {
        return arrayOf(
            1,
            2,
            4,
            5,
            6
        )
    }

    override fun getUrl(): Array<String> {
        return arrayOf(url)
    }

    /**
     * A payload without data yields null. The base transform then returns null without calling
     * transformFinish.
     */
    override fun transNatData(natPushData: NatPushData<Push2Info>):PushData? {
        var pushData: PushData? = null
        val data = natPushData.data
        if (data != null) {
            pushData = PushData.transFromPush2Info(data, url)
        }
        return pushData
    }

    override fun transformFinish(pushData: PushData?) {
        // Null is dropped, so handlePushData only ever receives a built PushData.
        pushData?.also{PushMsgManager.handlePushData(it)}
    }
}
