/*
 * Empty abstract class with no members.
 */
package com.sdk.deviceaccessoperator.deviceCloud.core.inf;

public abstract class CloudClientObserver {

}
