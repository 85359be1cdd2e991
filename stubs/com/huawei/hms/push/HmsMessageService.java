package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Plain stand-in for Huawei Mobile Services push (com.huawei.hms:push, served only from Huawei's own
 * repository): the base service that HMS hands pass-through messages and new tokens to. No HMS runs
 * here: a run or test delivers a message or token by calling the app's service directly.
 */
public abstract class HmsMessageService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
