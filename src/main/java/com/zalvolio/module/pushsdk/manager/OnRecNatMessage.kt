/*
 * Forwards a raw native message buffer and its length to the push bridge.
 */
package com.zalvolio.module.pushsdk.manager

import app.push.PushNativeBridge

suspend fun PushMsgManager.onRecNatMessage(pData: ByteArray, dwDataLen: Int) {
    PushNativeBridge.handleRawMessage(pData, dwDataLen, 1)
}
