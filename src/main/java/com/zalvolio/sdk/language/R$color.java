package com.zalvolio.sdk.language;

public final class R$color {
    public static int black = 2131034153;
    public static int purple_200 = 2131035164;
    public static int purple_500 = 2131035165;
    public static int purple_700 = 2131035166;
    public static int teal_200 = 2131035182;
    public static int teal_700 = 2131035183;
    public static int white = 2131035195;

    private R$color() {
    }
}
