/*
 * Holds a whole push message as Gson maps it: a url plus a BasicInfo under "basic" and a
 * Push2EventInfo under "data". Basic and data stay null when absent, so callers of their getters
 * must check.
 */
package push.model;

import com.google.gson.annotations.SerializedName;

public final class NatPushMsgBean {
    @SerializedName("url")
    private String url = "";
    @SerializedName("basic")
    private BasicInfo basic;
    @SerializedName("data")
    private Push2EventInfo data;

    public final BasicInfo getBasic() {
        return basic;
    }

    public final Push2EventInfo getData() {
        return data;
    }

    public final String getUrl() {
        return url;
    }

    @Override
    public final String toString() {
        return "NatPushMsgBean(url=" + url + ", basic=" + basic + ", data=" + data + ")";
    }
}
