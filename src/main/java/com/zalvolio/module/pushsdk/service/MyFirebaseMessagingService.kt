/*
 * Runs as the background Firebase Cloud Messaging service. It logs each callback it handles and
 * forwards incoming messages and refreshed tokens to PushDispatcher, which does the real handling.
 */
package com.zalvolio.module.pushsdk.service

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import logging2.AppLogger
import push.PushDispatcher

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onCreate() {
        super.onCreate()
        AppLogger.logInfo("MyFirebaseMessagingService", "sendPushNotificationToken FCM后台消息服务已启动")
    }

    /**
     * 接到服务端给token推送的消息
     * @param message
     */
    override fun onMessageReceived(message: RemoteMessage) {
        AppLogger.logInfo("MyFirebaseMessagingService", "sendPushNotificationToken 收到FCM消息：${message.data}")
        // The whole RemoteMessage is passed on, not just the data map that was logged.
        PushDispatcher.onFCMMessageReceived(message);
    }

    /**
     * 新token生成时的回调
     * @param token
     */
    override fun onNewToken(token: String) {
        AppLogger.logDebug("MyFirebaseMessagingService", "sendPushNotificationToken onNewToken:$token")
        // Each token refresh is forwarded unchanged, with no filtering of repeated tokens.
        PushDispatcher.onFCMNewToken(token)
    }

    /**
     * Deleted-message, sent and send-error notices are accepted and ignored; nothing is logged or
     * dispatched for them.
     */
    override fun onDeletedMessages() {

    }

    override fun onMessageSent(msgId: String) {

    }

    override fun onSendError(msgId: String, exception: Exception) {

    }


}
