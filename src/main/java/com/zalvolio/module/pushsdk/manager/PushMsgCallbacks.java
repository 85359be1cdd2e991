package com.zalvolio.module.pushsdk.manager;

public abstract class PushMsgCallbacks {

    /**
     * Built once at class load, with a DefaultPushListener as its handler.
     */
    public static final PushMsgApi callbacks;

    static {
        PushMsgApi pushMsgApi = new PushMsgApi();
        pushMsgApi.handler = new DefaultPushListener();
        callbacks = pushMsgApi;
    }

    /** The same instance, under the name the installer's device manager uses. */
    public static final PushMsgApi api = callbacks;

    /** Opens the message centre of a user who logged in (or whose session survived a restart). */
    public static void initForUser(String userId) {
        PushMsgApi.init(userId);
    }

    public static void onFcmMessageReceived(com.google.firebase.messaging.RemoteMessage message) {
        PushMsgApi.onFcmMessageReceived(message);
    }
}
