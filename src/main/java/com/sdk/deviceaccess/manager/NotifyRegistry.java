package com.sdk.deviceaccess.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Notifiers sit in a concurrent map, so several threads can register and read them.
 */
public final class NotifyRegistry {
    public final String keyTag = "notifyName";
    public final ConcurrentHashMap<String, NotifyListener> listenerMap = new ConcurrentHashMap<>();

    /**
     * Gets a device notification (such as a doorbell call) of the kind its key names.
     */
    public interface NotifyListener {
        void onNotify(String deviceId, Map<String, String> info);
    }
}
