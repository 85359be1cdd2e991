/*
 * Declares fourteen callbacks with no default bodies, so each implementer supplies all of them.
 * Eleven return int, the render-ready check returns boolean, and two return nothing.
 */
package callback;

/**
 * Player events of the native new player (capture, decode, render, PCM, errors), as H264Decode
 * calls them.
 */
public interface PlayerCaptureCallback {
    boolean NewAppPlayerCallBack_Ready_Render();

    /**
     * The data arrives as a byte array, with its length passed as a separate int.
     */
    int NewAppPlayerCallBack_Notify_PlayPcm(byte[] arrayData, int arrayDataLen);

    int NewAppPlayerCallBack_Notify_CapturePic(String picData);

    int NewAppPlayerCallBack_Notify_Decode_VideoPacket(boolean bKeyFrame, int iChannel, int iFrameIndex, int iStreamID);

    int NewAppPlayerCallBack_Notify_Rendered_FrameTs(long relativeTime, long lTime);

    int NewAppPlayerCallBack_Notify_GetRealFrameInternal(int frameInternal);

    /**
     * Takes the same four values, in the same order, as
     * NewAppPlayerCallBack_Notify_Decode_VideoPacket, but returns nothing.
     */
    void onInitDecodeError(boolean keyFrame, int channel, int frameIndex, int streamID);

    int NewAppPlayerCallBack_Notify_Err(int errCode);

    int NewAppPlayerCallBack_Notify_DropPacket_MaxTimeMs(long maxTimeMs, boolean bDropAll);

    void NewAppPlayerCallBack_Play_Statistics(String data);

    int NewAppPlayerCallBack_Notify_Play_Choppy(int iChoppyType);

    int NewAppPlayerCallBack_Need_Wait_Decode(long timeTs);

    int NewAppPlayerCallBack_Notify_Decode_VideoPacket_Start(long pts);

    int NewAppPlayerCallBack_Notify_Decode_VideoPacket_Success(long pts);
}
