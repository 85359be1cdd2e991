/*
 * Declares what a host gives the SDK: a Context, a priority level, preferences looked up by key,
 * and a token.
 */
package app.common;

import android.content.Context;

public interface SdkHost {

    public abstract Context getContext();

    public abstract PriorityLevel getLevel();

    public abstract String getPreference(String str);

    public abstract String getToken();
}
