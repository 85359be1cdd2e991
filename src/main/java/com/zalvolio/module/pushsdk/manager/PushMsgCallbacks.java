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
}
