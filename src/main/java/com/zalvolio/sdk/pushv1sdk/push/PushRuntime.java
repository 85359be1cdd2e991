/*
 * Creates one shared PushTcpSession when the class is initialized, giving it a 20480-byte buffer
 * and the executor from ThreadPoolHolder.
 */
package com.zalvolio.sdk.pushv1sdk.push;

import com.zalvolio.sdk.pushv1sdk.push.utils.ThreadPoolHolder;

public abstract class PushRuntime {
    public static final PushTcpSession tcpSession;

    static {
        PushTcpSession pushTcpSession = new PushTcpSession();
        pushTcpSession.executor = null;
        pushTcpSession.buffer = new byte[20480];
        pushTcpSession.executor = ThreadPoolHolder.getExecutor();
        tcpSession = pushTcpSession;
    }
}
