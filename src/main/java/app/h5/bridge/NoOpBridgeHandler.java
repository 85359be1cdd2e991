/*
 * Declines every bridge call without touching its arguments.
 */
package app.h5.bridge;

import bridge.JsBridgeHandler;
import bridge.JsCallback;

import com.sdk.lib.bridge.BridgeActionListener;

/**
 * 始终返回 false 的 JS 桥处理器 */
public final class NoOpBridgeHandler implements JsBridgeHandler {
    /**
     * Never invokes jsCallback or actionListener, so no reply is sent from here.
     */
    @Override
    public final Boolean dispatch(String method, Object data, final JsCallback jsCallback, BridgeActionListener actionListener) {
        return Boolean.FALSE;
    }
}
