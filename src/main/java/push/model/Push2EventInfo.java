/*
 * Holds the event part of a push message as Gson maps it from JSON. When a key is absent and Gson
 * uses the implicit no-argument constructor, the defaults apply. Strings start as "", four int
 * fields start at -1 and longs at 0. Extension and volume stay null, and images starts as an empty
 * list. Getters expose seven of the fields.
 */
package push.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.TextUtils2;

public final class Push2EventInfo {
    @SerializedName("id")
    private String id = "";
    @SerializedName("uid")
    private String uid = "";
    @SerializedName("sn")
    private String sn = "";
    @SerializedName("devName")
    private String devName = "";
    @SerializedName("eventId")
    private String eventId = "";
    @SerializedName("eventType")
    private String eventType = "";
    @SerializedName("eventName")
    private String eventName = "";
    /**
     * With -1 as the default, an absent key stays distinct from a JSON 0, for this field and for
     * chlIndex, priority and readStatus.
     */
    @SerializedName("eventSourceType")
    private int eventSourceType = -1;
    @SerializedName("eventSourceId")
    private String eventSourceId = "";
    @SerializedName("chlIndex")
    private int chlIndex = -1;
    @SerializedName("eventSourceName")
    private String eventSourceName = "";
    @SerializedName("startTime")
    private long startTime;
    @SerializedName("eventTime")
    private long eventTime;
    @SerializedName("endTime")
    private long endTime;
    /**
     * Has no default, so it is null unless the JSON supplies it, and getExtension callers must
     * handle null.
     */
    @SerializedName("extension")
    private String extension;
    @SerializedName("priority")
    private int priority = -1;
    @SerializedName("readStatus")
    private int readStatus = -1;
    @SerializedName("eventServerTime")
    private long eventServerTime;
    /**
     * Boxed Float, so an absent volume is null rather than 0.0; unboxing what getVolume returns
     * would then throw NullPointerException.
     */
    @SerializedName("volume")
    private Float volume;
    /**
     * A JSON null for images replaces this empty list with null.
     */
    @SerializedName("images")
    private List<Object> images = new ArrayList<>();

    public final String getDevName() {
        return devName;
    }

    public final long getEventServerTime() {
        return eventServerTime;
    }

    public final String getEventType() {
        return eventType;
    }

    public final String getExtension() {
        return extension;
    }

    public final String getId() {
        return id;
    }

    public final String getSn() {
        return sn;
    }

    public final Float getVolume() {
        return volume;
    }

    @Override
    public final String toString() {
        // The first seven fields print in single quotes. Numbers, extension, volume and images
        // print unquoted, so their nulls show as null.
        StringBuilder builder = TextUtils2.concatFiveStrings("Push2EventInfo(id='",
                id, "', uid='", uid, "', sn='");
        TextUtils2.appendFourStrings(builder, sn, "', devName='", devName, "', eventId='");
        TextUtils2.appendFourStrings(builder, eventId, "', eventType='", eventType, "', eventName='");
        return builder.append(eventName)
                .append("', eventSourceType=").append(eventSourceType).append(", eventSourceId='").append(eventSourceId)
                .append("', chlIndex=").append(chlIndex).append(", eventSourceName='").append(eventSourceName)
                .append("', startTime=").append(startTime).append(", eventTime=").append(eventTime)
                .append(", endTime=").append(endTime).append(", extension=").append(extension)
                .append(", priority=").append(priority).append(", readStatus=").append(readStatus)
                .append(", eventServerTime=").append(eventServerTime).append(", volume=")
                .append(volume).append(" images=").append(images).append(")").toString();
    }
}
