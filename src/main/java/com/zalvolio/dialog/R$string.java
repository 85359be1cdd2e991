package com.zalvolio.dialog;

/**
 * String resource ids for the cancel and confirm button labels.
 */
public final class R$string {

    public static int basemvvm_ui_cancel = 2131755058;

    public static int basemvvm_ui_sure = 2131755059;

    private R$string() {
    }
}
