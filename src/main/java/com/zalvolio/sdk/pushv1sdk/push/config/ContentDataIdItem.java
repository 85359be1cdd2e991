/*
 * Serializable holder whose dataId is set per instance from GUID.randomGuid().toHexString().
 */
package com.zalvolio.sdk.pushv1sdk.push.config;

import com.google.gson.annotations.SerializedName;
import com.zalvolio.sdk.pushv1sdk.push.utils.GUID;

import java.io.Serializable;

public class ContentDataIdItem implements Serializable {
    @SerializedName("dataId")
    public String dataId = GUID.randomGuid().toHexString();
}
