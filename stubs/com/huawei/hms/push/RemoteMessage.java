package com.huawei.hms.push;

import android.os.Bundle;

/**
 * Plain stand-in for the HMS push message: the message bundle, read by the app through the field
 * {@code a}; its "data" entry holds the pass-through payload as a JSON string.
 */
public class RemoteMessage {

    public final Bundle a;

    public RemoteMessage(Bundle bundle) {
        this.a = bundle;
    }
}
