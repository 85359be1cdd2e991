package start;

import android.content.ContentResolver;
import android.provider.Settings;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/**
 * The host phone's settings table (robolectric.properties names it for every test): a phone has an
 * Android ID, and answers it from the System table too, where it stood before it moved to Secure.
 * Robolectric's own table has none. {@link SecureTable} answers it from the Secure table, unless a test put one there.
 */
@Implements(Settings.System.class)
public class PhoneSettings extends ShadowSettings.ShadowSystem {
    static final String ANDROID_ID = "3f2a9c0d5e7b1864";

    @Implementation
    protected static String getStringForUser(ContentResolver resolver, String name, int userHandle) {
        return Settings.Secure.ANDROID_ID.equals(name) ? ANDROID_ID : ShadowSettings.ShadowSystem.getStringForUser(resolver, name, userHandle);
    }

    @Implements(Settings.Secure.class)
    public static class SecureTable extends ShadowSettings.ShadowSecure {
        @Implementation
        protected static String getString(ContentResolver resolver, String name) {
            String value = ShadowSettings.ShadowSecure.getString(resolver, name);
            return value == null && Settings.Secure.ANDROID_ID.equals(name) ? ANDROID_ID : value;
        }
    }
}
