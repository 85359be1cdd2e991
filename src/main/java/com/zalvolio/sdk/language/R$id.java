package com.zalvolio.sdk.language;

public final class R$id {
    public static int player_videoView_borderView = 2131231204;
    public static int player_videoView_ctrlView = 2131231205;
    public static int player_videoView_rectView = 2131231206;
    public static int player_videoView_stateView = 2131231208;
    public static int player_videoView_sufaceview = 2131231209;

    private R$id() {
    }
}
