/*
 * Parses the reply to a device bind request, matched by the url "/device/bind#response" and push
 * types 1, 2, 4, 5 or 6. The payload's Push2Info is converted into PushData carrying that url and
 * then given to PushMsgManager for handling.
 */
package com.zalvolio.module.pushsdk.transformer

import android.content.Intent
import com.zalvolio.module.pushsdk.bean.NatPushData
import com.zalvolio.module.pushsdk.manager.PushMsgManager
import com.zalvolio.module.pushsdk.manager.bean.Push2Info
import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.module.pushsdk.transformer.net.NatPushTransformer

object Push2DeviceBindTransformer : NatPushTransformer<Push2Info, NatPushData<Push2Info>>() {

    private const val url = "/device/bind#response"

    override fun getPushIntent(pushData: PushData?):Intent? {
        return null
    }

    /**
     * Widens the base default, which accepts only type 1, to five types.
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
     * A missing data field gives null, and no PushData reaches the manager.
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
     * Runs after the base transform has set pushType on the result.
     */
    override fun transformFinish(pushData: PushData?) {
        pushData?.also{PushMsgManager.handlePushData(it)}
    }
}
