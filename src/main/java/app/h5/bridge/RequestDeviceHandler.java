package app.h5.bridge;

import bridge.BridgeHandler;

/**
 * 空的 JS 桥处理器实现 */
public final class RequestDeviceHandler implements BridgeHandler {
}
