/*
 * Combo option that also holds its own ContentDataIdItem, created anew for each item.
 */
package com.zalvolio.sdk.pushv1sdk.push.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComboItem extends ComboBaseItem implements Serializable {

    @SerializedName("iDeviceItem")
    public ContentDataIdItem iDeviceItem = new ContentDataIdItem();

    public ComboItem() {
    }
}
