package com.sdk.deviceaccessoperator.deviceCloud.core.cloud;

/**
 * Has no members, and being final it cannot be extended.
 */
public final class CloudClientHelper {
}
