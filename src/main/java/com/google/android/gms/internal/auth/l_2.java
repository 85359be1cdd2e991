package com.google.android.gms.internal.auth;

/**
 * A merged class of the app that R8 placed in this package. Kind 19 holds the log format
 * settings: b is the log strategy that gets each formatted line, c the tag.
 */
public final class l_2 {
    public final int a;
    public Object b;
    public Object c;

    public l_2(int kind, boolean unused) {
        this.a = kind;
    }
}
