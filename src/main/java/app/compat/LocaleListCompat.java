/*
 * Wraps a platform locale list in a Logger2 holder; equality defers to the holders' equals, while
 * hashCode and toString come from the inner localeList.
 */
package app.compat;

public final class LocaleListCompat {
    public static final LocaleListCompat EMPTY = new LocaleListCompat(new Logger2(FunctionHolder.createLocaleList()));
    public final Logger2 impl;

    public LocaleListCompat(Logger2 impl) {
        this.impl = impl;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof LocaleListCompat)) {
            return false;
        }
        return this.impl.equals(((LocaleListCompat) obj).impl);
    }

    @Override
    public final int hashCode() {
        return this.impl.localeList.hashCode();
    }

    @Override
    public final String toString() {
        return this.impl.localeList.toString();
    }
}
