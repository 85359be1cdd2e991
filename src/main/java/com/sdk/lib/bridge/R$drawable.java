/*
 * Holds integer resource IDs that resource lookups use to fetch the named drawables.
 */
package com.sdk.lib.bridge;

public final class R$drawable {
    private R$drawable() {
    }

    public static int load_background = 0x7f070102;

    public static int loading_gradient = 0x7f070103;

    public static int ui_back_nor = 0x7f070165;

}
