/*
 * Holds a push type and a token ID as strings, read and written by Gson under the names pushType
 * and tokenId. The public constructor ignores its argument, and the task worker fills the fields
 * directly before saving the object.
 */
package com.zalvolio.sdk.pushv1sdk.push;

import com.google.gson.annotations.SerializedName;

public class PushMessageSocket$LastPushType {
    @SerializedName("pushType")
    String pushType;
    @SerializedName("tokenId")
    String tokenId;

    private PushMessageSocket$LastPushType() {
    }

    public PushMessageSocket$LastPushType(PushTimerTask ignored) {
        this();
    }

    public String getPushType() {
        return this.pushType;
    }

    public String getTokenId() {
        return this.tokenId;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
