/*
 * An abstract holder whose static block creates an EmptyRemoteConfig and discards it.
 */
package com.beldevo.superlive2.config.remote;

public abstract class RemoteConfigHolder {
    public static final int DEFAULT_VALUE = 0;

    static {
        new EmptyRemoteConfig();
    }
}
