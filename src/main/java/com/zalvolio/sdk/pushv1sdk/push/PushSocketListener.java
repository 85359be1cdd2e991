package com.zalvolio.sdk.pushv1sdk.push;

import org.dom4j.Element;

public interface PushSocketListener {
    /** The history messages of a server's reply (LastDevPushMsgServerTime and DevPushMsgs). */
    void handleHistoryPush(Element rootElement, Object resultListener);
}
