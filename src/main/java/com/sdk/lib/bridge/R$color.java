/*
 * Holds the integer resource ID used to look up the progress tip color.
 */
package com.sdk.lib.bridge;

public final class R$color {
    private R$color() {
    }

    public static int progress_tip = 0x7f05041b;

}
