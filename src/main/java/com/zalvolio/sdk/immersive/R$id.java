/*
 * Holds integer resource IDs for two status bar views.
 */
package com.zalvolio.sdk.immersive;

public final class R$id {
    public static int statusbarutil_fake_status_bar_view = 2131231295;
    public static int statusbarutil_translucent_view = 2131231296;

    private R$id() {
    }
}
