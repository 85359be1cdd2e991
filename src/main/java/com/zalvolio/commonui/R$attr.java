package com.zalvolio.commonui;

/**
 * Attribute ids. The same four values appear in R$styleable.CommonTitleBarView and must stay equal
 * to them.
 */
public final class R$attr {
    public static int background = 2130903115;
    public static int src_left = 2130904171;
    public static int src_right = 2130904172;
    public static int text = 2130904252;

    private R$attr() {
    }
}
