package com.zalvolio.commonui;

public final class R$layout {
    /**
     * Layout id for LayoutInflater.inflate. It is not a view id.
     */
    public static int commonui_title_bar = 2131427387;

    private R$layout() {
    }
}
