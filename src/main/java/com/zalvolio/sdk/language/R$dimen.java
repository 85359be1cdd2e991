package com.zalvolio.sdk.language;

public final class R$dimen {
    public static int fab_margin = 2131100120;

    private R$dimen() {
    }
}
