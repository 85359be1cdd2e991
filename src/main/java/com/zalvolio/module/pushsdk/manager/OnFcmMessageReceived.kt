/*
 * Passes a received FCM message string on to the native push bridge.
 */
package com.zalvolio.module.pushsdk.manager

import app.push.PushNativeBridge

suspend fun PushMsgManager.onFCMMessageReceived(data: String) {
    PushNativeBridge.handleMessage(2, data)
}
