/*
 * Groups the maxSize attribute id, the same value as R$attr.maxSize, into the single-entry
 * PlayerVideoViewLayout array. The companion int gives its index there, 0.
 */
package com.sdk.mediacore;

/** styleable 自定义控件常量类，用于存储本工程所有自定义控件的值 */
public final class R$styleable {
    private R$styleable() {}

    public static int[] PlayerVideoViewLayout = { 0x7f030360 };
    public static int PlayerVideoViewLayout_maxSize = 0x00000000;
}
