/*
 * Handles device event pushes whose url field is "/device/event", for push types 1, 2, 4, 5 or 6.
 * The base class decodes the JSON into NatPushData<Push2Info>. The data becomes a PushData tagged
 * with this url, which PushMsgManager then handles.
 */
package com.zalvolio.module.pushsdk.transformer

import android.content.Intent
import com.zalvolio.module.pushsdk.bean.NatPushData
import com.zalvolio.module.pushsdk.manager.PushMsgManager
import com.zalvolio.module.pushsdk.manager.bean.Push2Info
import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.module.pushsdk.transformer.net.NatPushTransformer

object Push2EventTransformer : NatPushTransformer<Push2Info, NatPushData<Push2Info>>() {

    private const val url = "/device/event"

    /**
     * Always null; no Intent is built for device events.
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
     * The url constant is passed along so later handling can tell this source apart from the other
     * Push2 parsers.
     */
    override fun transNatData(natPushData: NatPushData<Push2Info>):PushData? {
        var pushData: PushData? = null
        val data = natPushData.data
        if (data != null) {
            pushData = PushData.transFromPush2Info(data, url)
        }
        return pushData
    }

    /**
     * A null argument, as from empty input, is ignored here.
     */
    override fun transformFinish(pushData: PushData?) {
        pushData?.also{PushMsgManager.handlePushData(it)}
    }
}
