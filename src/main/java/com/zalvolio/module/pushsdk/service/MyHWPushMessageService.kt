/*
 * Huawei push service, the counterpart of the Firebase service. It logs pass-through messages and
 * new tokens and hands them to PushDispatcher.
 */
package com.zalvolio.module.pushsdk.service

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import logging2.AppLogger
import push.PushDispatcher

public class MyHWPushMessageService : HmsMessageService() {

    //此方法是用来接收透传消息的方法
    override fun onMessageReceived(message: com.huawei.hms.push.RemoteMessage) {
        AppLogger.logDebug("MyHWPushMessageService","sendPushNotificationToken 收到HW消息：${message.a.getString("data")}")
        // The full message is forwarded, whatever the log line above could read from it.
        PushDispatcher.onHWMessageReceived(message)
    }

    //新产生Token时回调，应用可以在此获取最新的token
    override fun onNewToken(token: String?) {
        AppLogger.logDebug("MyHWPushMessageService","sendPushNotificationToken onNewToken:$token")
        // The token is nullable here. A null token is still logged but is never dispatched.
        token?.also { PushDispatcher.onHWNewToken(it) }
    }

    override fun onCreate() {
        super.onCreate()
        AppLogger.logDebug("MyHWPushMessageService","sendPushNotificationToken HW后台消息服务已启动")
    }
}
