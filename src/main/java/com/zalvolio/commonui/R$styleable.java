package com.zalvolio.commonui;

public final class R$styleable {
    /**
     * Attribute ids in the order of the index constants below. Entry 0 equals R$attr.background, 1
     * src_left, 2 src_right and 3 text.
     */
    public static int[] CommonTitleBarView = {2130903115, 2130904171, 2130904172, 2130904252};
    /**
     * Index into the TypedArray that obtainStyledAttributes returns for CommonTitleBarView, not a
     * resource id. Reordering the array without these indexes breaks the lookups.
     */
    public static int CommonTitleBarView_background = 0;
    public static int CommonTitleBarView_src_left = 1;
    public static int CommonTitleBarView_src_right = 2;
    public static int CommonTitleBarView_text = 3;

    private R$styleable() {
    }
}
