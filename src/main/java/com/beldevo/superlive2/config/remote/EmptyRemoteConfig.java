/*
 * Has no members, and RemoteConfigHolder creates one during class initialization.
 */
package com.beldevo.superlive2.config.remote;

public final class EmptyRemoteConfig {
}
