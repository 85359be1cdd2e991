/*
 * Gives handleReceiveCall the reflected RingResult type that it passes to Gson.
 */
package com.beldevo.superlive2.doorbell

import com.google.gson.reflect.TypeToken
import com.zalvolio.module.pushsdk.manager.bean.RingResult

class RingResultTypeToken : TypeToken<RingResult>()
