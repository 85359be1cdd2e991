package com.zalvolio.module.pushsdk.manager.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped image entry; the JSON keys match the field names.
 */
public class PushImage implements Serializable {

    @SerializedName("storageType")
    public String storageType;
    @SerializedName("storageInfo")
    public String storageInfo;
    @SerializedName("dataFileName")
    public String dataFileName;
    @SerializedName("dataType")
    public String dataType;
    @SerializedName("serialNo")
    public int serialNo;
    @SerializedName("pushFlag")
    public Boolean pushFlag;
    @SerializedName("imgUrl")
    public String imgUrl;
    /**
     * Runtime load state, set through setIsLoadSuccess; it starts false for every new instance.
     */
    private boolean mIsLoadSuccess;

    /**
     * The defaults are non-null, so JSON fields that are absent read as empty strings, 0 and TRUE
     * rather than null.
     */
    public PushImage() {
        this.storageType = "";
        this.storageInfo = "";
        this.dataFileName = "";
        this.dataType = "";
        this.serialNo = 0;
        this.pushFlag = Boolean.TRUE;
        this.imgUrl = "";
        this.mIsLoadSuccess = false;
    }

    public boolean getIsLoadSuccess() {
        return this.mIsLoadSuccess;
    }

    public void setIsLoadSuccess(boolean isLoadSuccess) {
        this.mIsLoadSuccess = isLoadSuccess;
    }
}
