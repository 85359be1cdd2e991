/*
 * Empty final class with no fields or methods.
 */
package com.sdk.deviceaccessoperator.deviceCloud.core.archive;

public final class ArchiveCloudHelper {
}
