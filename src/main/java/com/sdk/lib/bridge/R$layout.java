/*
 * Holds integer layout resource IDs, one per named layout, for use when inflating views.
 */
package com.sdk.lib.bridge;

public final class R$layout {
    private R$layout() {
    }

    public static  int activity_browser = 0x7f0b002d;

    public static  int fragment_browser = 0x7f0b0056;

    public static  int webview_layout = 0x7f0b00b3;

}
