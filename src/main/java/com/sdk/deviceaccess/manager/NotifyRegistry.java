package com.sdk.deviceaccess.manager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Notifiers sit in a concurrent map, so several threads can register and read them.
 */
public final class NotifyRegistry {
    public final String notifyName = "notifyName";
    public final ConcurrentHashMap notifiers = new ConcurrentHashMap<>();
}
