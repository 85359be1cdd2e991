/*
 * Reports push as enabled only when the manager is started and not disabled.
 */
package com.zalvolio.module.pushsdk.manager

object PushEnabledCheck : () -> Boolean {
    override fun invoke(): Boolean = PushMsgManager.isStarted && !PushMsgManager.disabled
}
