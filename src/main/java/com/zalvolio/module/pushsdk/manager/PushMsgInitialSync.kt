/*
 * Runs a message sync with an empty parameter map and the flag set to false.
 */
package com.zalvolio.module.pushsdk.manager

suspend fun PushMsgManager.pushMsgInitialSync() = syncMessages(hashMapOf(),false)
