/*
 * Gson model for a push configuration reply: a data object holds a serial and the device info, and
 * devSwitch groups an int switch for each event.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean;

import com.google.gson.annotations.SerializedName;

public class Push2ConfigBean {
    @SerializedName("data")
    public Data data;

    /**
     * The nested classes are static so Gson can create them without an enclosing instance.
     */
    public static class Data {
        @SerializedName("devInfo")
        public Data.DevInfo devInfo;
        @SerializedName("sn")
        public String sn;

        public static class DevInfo {
            /**
             * A key missing from the JSON leaves an int field at 0 and an object field null, so a
             * 0 cannot be told apart from an absent key.
             */
            @SerializedName("assType")
            public int assType;
            @SerializedName("devType")
            public int devType;
            @SerializedName("devSwitch")
            public Data.DevInfo.DevSwitch devSwitch;
            @SerializedName("mainSwitch")
            public int mainSwitch;
            @SerializedName("name")
            public String name;

            public static class DevSwitch {
                /**
                 * Several of these JSON keys contain spaces, so SerializedName is the only way
                 * these fields can match them.
                 */
                @SerializedName("Clarity Abnormal")
                public int clarityAbnormal;
                @SerializedName("Color Abnormal")
                public int colorAbnormal;
                @SerializedName("DoorbellOpenDoor")
                public int doorbellOpenDoor;
                @SerializedName("DoorbellVideoTalkInvite")
                public int doorbellVideoTalkInvite;
                @SerializedName("Motion")
                public int motion;
                @SerializedName("offline")
                public int offline;
                @SerializedName("Person Detect")
                public int personDetect;
                @SerializedName("PIR")
                public int pir;
                @SerializedName("Scene Change")
                public int sceneChange;
                @SerializedName("VFD")
                public int vFD;
            }
        }
    }
}
