package callback;

/**
 * Render events of the native player, as H264Decode calls them.
 */
public interface PlayerViewCallback {
    void H264FFPlayRenderCallBack_Notify_Render(long timeMs);

    void H264FFPlayRenderCallBack_Notify_StopRecord();
}
