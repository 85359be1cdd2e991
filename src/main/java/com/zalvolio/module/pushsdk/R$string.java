package com.zalvolio.module.pushsdk;

/**
 * String resource id for the default notification channel id.
 */
public final class R$string {

    public static int pushsdk_default_notification_channel_id = 2131755343;

    private R$string() {
    }
}
