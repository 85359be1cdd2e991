/*
 * Holds the basic header of a push message as Gson maps it from the JSON keys named in each
 * SerializedName. Only msg has a getter, and toString prints all fifteen fields.
 */
package push.model;

import com.google.gson.annotations.SerializedName;

import unnamed.TextUtils2;

public final class BasicInfo {
    @SerializedName("msg")
    private String msg = "";
    @SerializedName("code")
    private int code;
    @SerializedName("sn")
    private String sn = "";
    @SerializedName("ver")
    private String ver = "";
    @SerializedName("nonce")
    private long nonce;
    @SerializedName("devType")
    private String devType = "";
    @SerializedName("natInstId")
    private int natInstId;
    @SerializedName("devVersion")
    private String devVersion = "";
    @SerializedName("id")
    private String id = "";
    @SerializedName("time")
    private long time;
    @SerializedName("businessType")
    private int businessType;
    @SerializedName("content")
    private String content = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("type")
    private int type;
    @SerializedName("userId")
    private long userId;

    public final String getMsg() {
        return msg;
    }

    @Override
    public final String toString() {
        // Fields print in an order unlike the declarations, starting with sn, ver and nonce;
        // strings are wrapped in single quotes and numbers are not.
        StringBuilder builder = TextUtils2.concatFiveStrings("BasicInfo(sn='",
                sn, "', ver='", ver, "', nonce=");
        builder.append(nonce).
                append(", devType='").append(devType).append("', msg='").append(msg).append("', natInstId=").
                append(natInstId).append(", code=").append(code).append(", devVersion='").append(devVersion).
                append("', id='").append(id).append("', time=").append(time).append(", businessType=").
                append(businessType);
        TextUtils2.appendFourStrings(builder, ", content='", content, "', title='", title);
        return TextUtils2.appendLongAndBuild(builder.append("', type=").append(type).append(", userId="), userId, ")");
    }
}
