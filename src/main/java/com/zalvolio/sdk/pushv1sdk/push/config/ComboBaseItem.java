/*
 * Serializable, Gson-mapped option entry with a label, a value, on and off image values, a checked
 * flag, a node id, an extra string and temperature bounds. Every field has a non-null default, so
 * a new item serializes without nulls. Both constructors write a log line first.
 */
package com.zalvolio.sdk.pushv1sdk.push.config;

import com.google.gson.annotations.SerializedName;
import com.zalvolio.sdk.pushv1sdk.push.utils.GUID;

import java.io.Serializable;

import log.PushLogger;

class ComboBaseItem implements Serializable {
    @SerializedName("iItemString")
    public String iItemString = "";
    @SerializedName("iItemValue")
    public int iItemValue = 0;
    /*
    开时图片
     */
    @SerializedName("iImageOnValue")
    public int iImageOnValue = 0;
    /*
    关时图片
     */
    @SerializedName("iImageOffValue")
    public int iImageOffValue = 0;
    /*
    是否选中
     */
    @SerializedName("bchecked")
    public boolean bchecked = false;

    @SerializedName("nodeID")
    public GUID nodeID = new GUID();

    @SerializedName("iStrOtherValue")
    public String iStrOtherValue = "";

    @SerializedName("maxTemperature")
    public String maxTemperature = "";

    @SerializedName("minTemperature")
    public String minTemperature = "";

    /**
     * 默认构造
     */
    public ComboBaseItem() {
        PushLogger.logger.log("default ComboBaseItem");
    }

    /**
     * Copies field by field. nodeID is assigned by reference, so the copy and its source share one
     * GUID object. A null source leaves every default in place.
     */
    public ComboBaseItem(ComboBaseItem item) {
        PushLogger.logger.log("source ComboBaseItem");
        if (item == null) return;
        iItemString = item.iItemString;
        iItemValue = item.iItemValue;
        iImageOnValue = item.iImageOnValue;
        iImageOffValue = item.iImageOffValue;
        bchecked = item.bchecked;
        nodeID = item.nodeID;
        iStrOtherValue = item.iStrOtherValue;
        maxTemperature = item.maxTemperature;
        minTemperature = item.minTemperature;
    }
}
