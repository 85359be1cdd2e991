package com.zalvolio.commonui;

/**
 * Style resource ids, applied by id, for example through Window.setWindowAnimations.
 */
public final class R$style {
    public static int BottomAnimation = 2131820838;
    public static int LeftAnimation = 2131820845;
    public static int RightAnimation = 2131820900;
    public static int TopAnimation = 2131821391;

    private R$style() {
    }
}
