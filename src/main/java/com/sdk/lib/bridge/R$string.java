/*
 * Holds the integer resource ID for the loading message string.
 */
package com.sdk.lib.bridge;

public final class R$string {
    private R$string() {
    }

    public static int web_view_loading = 0x7f10016b;

}
