/*
 * Holds the resource id of the custom maxSize attribute as a static int.
 */
package com.sdk.mediacore;

/** attr 属性常量类，用于存储本工程所有自定义的attr的值*/
public final class R$attr {
    private R$attr() {}

    public static int maxSize = 0x7f030360;
}
