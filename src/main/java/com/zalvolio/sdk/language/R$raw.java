package com.zalvolio.sdk.language;

public final class R$raw {
    public static int language_code_mapping = 2131689478;

    private R$raw() {
    }
}
