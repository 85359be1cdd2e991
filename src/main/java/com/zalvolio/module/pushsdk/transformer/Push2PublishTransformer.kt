/*
 * Handles message publish pushes with url "/message/publish" on push types 1, 2, 4, 5 or 6. The
 * decoded Push2Info is wrapped into a PushData carrying that url and passed to
 * PushMsgManager.handlePushData.
 */
package com.zalvolio.module.pushsdk.transformer

import android.content.Intent
import com.zalvolio.module.pushsdk.bean.NatPushData
import com.zalvolio.module.pushsdk.manager.PushMsgManager
import com.zalvolio.module.pushsdk.manager.bean.Push2Info
import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.module.pushsdk.transformer.net.NatPushTransformer

object Push2PublishTransformer : NatPushTransformer<Push2Info, NatPushData<Push2Info>>() {

    private const val url = "/message/publish"

    override fun getPushIntent(pushData: PushData?):Intent? {
        return null
    }

    /**
     * canTransform rejects any type not in this list, for example 3, before the url is read.
     */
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
     * If data is null, null is returned, and the base transform skips transformFinish.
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
     * Forwards only non-null results to the manager.
     */
    override fun transformFinish(pushData: PushData?) {
        pushData?.also{PushMsgManager.handlePushData(it)}
    }
}
