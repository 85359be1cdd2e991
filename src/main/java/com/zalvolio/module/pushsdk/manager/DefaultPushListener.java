package com.zalvolio.module.pushsdk.manager;

/**
 * Has no members; PushMsgCallbacks installs it as the default handler.
 */
public final class DefaultPushListener {
}
