/*
 * Holds integer view IDs that lookups such as findViewById use to locate views with these names in
 * inflated layouts.
 */
package com.sdk.lib.bridge;

public final class R$id {
    private R$id() {
    }

    public static int container = 0x7f0800af;

    public static int progressBar = 0x7f0801f0;

    public static int webView = 0x7f0802b3;

    public static int web_view = 0x7f0802b4;

    public static int web_view_loading = 0x7f0802b5;

}
