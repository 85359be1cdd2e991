/*
 * Reads a Configuration's locales and writes them from the platform LocaleList inside a
 * LocaleListCompat's impl.
 */
package app.compat;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class ConfigurationCompat {
    public static LocaleList getLocales(Configuration configuration) {
        return configuration.getLocales();
    }

    public static void setLocales(Configuration configuration, LocaleListCompat localeListCompat) {
        configuration.setLocales(localeListCompat.impl.localeList);
    }
}
