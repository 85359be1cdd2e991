/*
 * Wraps a native decoding, rendering and recording library behind one Java object that holds a
 * single native handle in H264DecodeHandle and forwards almost every call to a matching native
 * method with that handle. The legacy decoder path runs initH264Decode, then decodeOneFrame and
 * onDrawFrame. The packet-queue player path runs NewPlayerInitialize and NewPlayerInitGraphics,
 * then NewPlayerDecodeOneFrame or NewPlayerPushAudioPacket and NewPlayerOnDrawFrame. URL playback
 * uses the FFPlay methods, and MP4 recording keeps its own separate handle in mRecordHandler.
 * Initialization, cleanup and drawing replace or use the handle under mutex, and bNewPlayer
 * records which path created it so cleanup can pick the matching destroy call. Event codes that
 * reach FFPlayCallBack and NewPlayerCallBack are parsed and turned into calls on the registered
 * listener objects.
 */
package com.sdk.mediacodec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.text.TextUtils;
import android.util.Range;

import com.sdk.common.datadefine.mediautils.bean.AVPack;

import logging2.AppLogger;

import callback.H264CallBack;
import callback.PlayerViewCallback;
import callback.PlayerCaptureCallback;

/**
 * Every init method passes the current handle into native code and stores whatever handle comes
 * back, so the object holds at most one decode handle at a time. Zero means no handle exists.
 */
public class H264Decode {
    private static final String TAG = H264Decode.class.getSimpleName();

    static {
        // Loads the native library once, when the class is initialized, before any native method
        // here can be called. If the library is absent, class loading fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("H264Decode");
    }

    public H264Decode() {
        // Starts with FFmpeg logging turned off in the native layer; setLogEnable can turn it back
        // on later.
        setFFMpegLog(false);
    }

    public int CheckFrameSize()
    {
        // Like the other plain wrappers, this reads the current handle without taking mutex.
        // Before any init, or after cleanup, the value passed is 0.
        return CheckFrameSize(H264DecodeHandle);
    }
    public void setScaleAble(boolean scale, int index)
    {
        setScaleAble(H264DecodeHandle, scale, index);
    }

    public int  SurfaceMove(float rotateXDegree, float rotateYDegree, float scaleChgValue)
    {
        return SurfaceMove (H264DecodeHandle, rotateXDegree, rotateYDegree, scaleChgValue);
    }

    public int  FishEyeRotate(int step, float rotateDegree)
    {
        return FishEyeRotate (H264DecodeHandle, step, rotateDegree);
    }

    public int  FishEyeScale(int step, float scaleChgValue)
    {
        return FishEyeScale (H264DecodeHandle, step, scaleChgValue);
    }
    public int FishEyeVR(float[] degree)
    {
        return FishEyeVR (H264DecodeHandle, degree);
    }

    public int  FishEyeMove(int step, float x, float y)
    {
        return FishEyeMove (H264DecodeHandle, step, x, y);
    }
    /**
     * 编码一帧视频
     * @param dataLength 这个帧画面数据长度
     * @param encodeData 输入数据
     */
    public int EncodeOneFrame(int dataLength, byte[] encodeData)
    {
        // The encoder shares the decode handle, so InitEncode must have run on this handle before
        // frames are encoded.
        return EncodeOneFrame(H264DecodeHandle, dataLength, encodeData);
    }

    public int InitEncode(int imageWidth, int imageHeight, int frameRate, int bitrate)
    {
        return InitEncode(H264DecodeHandle, imageWidth, imageHeight, frameRate, bitrate);
    }

    public int dropFrame()
    {
        return dropFrame(H264DecodeHandle);
    }

    public int DoubleClick()
    {
        return DoubleClick(H264DecodeHandle);
    }

    public int FFPlayPlay( String strUrl)
    {
        long handle;
        synchronized (mutex) {
            // The handle from FFPlayInit is stored in the field and also kept in a local variable.
            // FFPlayPlay then runs outside the lock with the handle produced by this very call,
            // even if another thread replaces the field in the meantime.
            handle = H264DecodeHandle = FFPlayInit(H264DecodeHandle);
        }
        return FFPlayPlay(handle, strUrl);
    }

    public int FFPlayPauseResume( )
    {
        return FFPlayPauseResume(H264DecodeHandle);
    }

    public int FFPlayStop( )
    {
        return FFPlayStop(H264DecodeHandle);
    }

    public int FFPlaySeekByStep( )
    {
        return FFPlaySeekByStep(H264DecodeHandle);
    }

    public boolean FFPlayStartReord( String strRecordFile)
    {
        return FFPlayStartReord(H264DecodeHandle, strRecordFile);
    }

    public boolean FFPlayStopReord( )
    {
        return FFPlayStopReord(H264DecodeHandle);
    }

    public int FFPlaySeek(long lPositon )
    {
        return FFPlaySeek(H264DecodeHandle, lPositon);
    }

    public int FFPlayCapture( String fileName )
    {
        return FFPlayCapture(H264DecodeHandle, fileName);
    }

    private String FFPlayTsUrlCallBack(String strWindowsTsFileName )
    {
        return null;
    }

    public int ReadFrame( )
    {
        return readFrame( H264DecodeHandle );
    }

    public void cleanup() {
        // Holds mutex so that destroying the handle cannot interleave with the init and draw
        // methods that take the same lock.
        synchronized (mutex) {
            // bNewPlayer is true by default and after NewPlayerInitialize succeeds, so those
            // handles go to NewPlayerDestroy. initH264Decode sets it to false, which routes
            // cleanup to Destroy.
            if (bNewPlayer)
                NewPlayerDestroy();
            else {
                Destroy(H264DecodeHandle);
            }
            // Resetting the handle to 0 makes the next init call start from no handle instead of
            // passing back a destroyed one. newAppPlayerCallBack, mFrameCountCallback and
            // mRecordHandler are left as they are.
            H264DecodeHandle = 0;
            renderCallBack = null;
            mInitDisPlay = false;
        }

    }
    public void setLogEnable(boolean enable){
        setFFMpegLog(enable);
    }
    public void	setRenderCallBack     ( PlayerViewCallback callback ) {
        // Receives render and stop-record notifications from both FFPlayCallBack and
        // NewPlayerCallBack; cleanup sets it back to null.
        renderCallBack = callback;
    }
    public void	setH264CallBack		 (H264CallBack RequestVideoData)
    {
    }

    public void setNewAppPlayerCallBack (PlayerCaptureCallback callback)
    {
        // This listener handles almost every NewPlayerCallBack event; while it is null, most of
        // those events return 0.
        newAppPlayerCallBack = callback;
    }

    public int decodeOneFrame(byte[] videoData, int frameType, int dataLength, int Number, String devId, boolean hardDec, long pts, long timeStampuS) {
        // Forwards the frame as given. The hardDec flag is passed per frame, separately from the
        // choice made at initialization.
        return DecodeOneFrame(H264DecodeHandle, videoData, frameType, dataLength, Number, devId, hardDec, pts, timeStampuS);
    }
    /**
     * With soft decoding requested, native Initialize gets hardDec false. Otherwise it gets the
     * result of the MediaCodec check. For example, type 0 at 1920x1080 on a device whose first AVC
     * decoder accepts that size passes hardDec true.
     */
    public int initH264Decode(int videoCodecType, int iVideoWidth, int iVideoHeight, boolean bSoftDecode) {
        synchronized (mutex) {
            if (bSoftDecode) {
                H264DecodeHandle = Initialize(H264DecodeHandle, videoCodecType, iVideoWidth, iVideoHeight, false);
            } else {
                H264DecodeHandle = Initialize(H264DecodeHandle, videoCodecType, iVideoWidth, iVideoHeight, checkMediaCodecSupport(videoCodecType, iVideoWidth, iVideoHeight));
            }
            // Set even when Initialize returns 0, so a later cleanup takes the Destroy path.
            bNewPlayer = false;
        }
        // Reports success as 1 for any non-zero handle and 0 for none. The field is read after the
        // lock has been released.
        if (0 == H264DecodeHandle)
            return 0;
        else
            return 1;

    }

    /**
     * Answers whether the first platform decoder for the codec type accepts the given size. Only
     * type 0 (AVC) and type 1 (HEVC) are checked. Any other type, a zero dimension, no matching
     * decoder, or missing capabilities all give false.
     */
    private boolean checkMediaCodecSupport(int videoCodecType, int iVideoWidth, int iVideoHeight) {
        boolean isSupport = false;
        if (0 == iVideoWidth || 0 == iVideoHeight)
        {
            return isSupport;
        }
        if (videoCodecType != 0 && videoCodecType != 1)
        {
            return false;
        }
        // This default is always overwritten by the branch below, because the earlier check has
        // already limited the type to 0 or 1.
        String mime = "video/avc";
        if(videoCodecType == 0)
        {
            mime = "video/avc";
        }else{
            mime = "video/hevc";
        }
        MediaCodecInfo codecInfo = selectCodec(mime);
        if (codecInfo != null) {
            MediaCodecInfo.CodecCapabilities cap = codecInfo.getCapabilitiesForType(mime);
            if (null == cap)
                return isSupport;
            MediaCodecInfo.VideoCapabilities videoCaps = cap.getVideoCapabilities();
            if (null == videoCaps)
                return isSupport;
            // isSizeSupported tests the width and height as a pair.
            isSupport = videoCaps.isSizeSupported(iVideoWidth, iVideoHeight);
            AppLogger.logDebug(TAG, "media codec " + codecInfo.getName() + (isSupport?" support":" not support") + iVideoWidth + "*" + iVideoHeight);
            if (!isSupport) {
                // fall back to the supported width and height ranges
                Range<Integer> widthRange = videoCaps.getSupportedWidths();
                Range<Integer> heightRange = videoCaps.getSupportedHeights();
                // The fallback tests width and height separately against their own ranges. It can
                // therefore accept a size that isSizeSupported rejected, as long as each dimension
                // lies inside its range.
                if (widthRange.contains(iVideoWidth)
                        && heightRange.contains(iVideoHeight)) {
                    isSupport = true;
                }
            }
        }
        return isSupport;
    }
    /**
     * select the first codec that match a specific MIME type
     *
     * @param mimeType
     * @return null if no codec matched
     */
    private static MediaCodecInfo selectCodec(String mimeType) {
        // Walks the platform codec list in its own order, skips encoders, and compares MIME types
        // without regard to case. The first decoder with a match wins, even if a later decoder
        // would support more sizes.
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    public void setFrameCountCallback(FrameCountCallback callback)
    {
        mFrameCountCallback = callback;
    }

    /**
     * Relays to mFrameCountCallback only while one is set. setRecorderFrameCountCallback gives
     * this object to the native recorder, and StopRecord clears the listener, so relays after a
     * stop do nothing.
     */
    private void onFrameCountChanged(int width, int height)
    {
        if(mFrameCountCallback != null)
        {
            mFrameCountCallback.onFrameCountChanged(width, height);
        }
    }

    public int onDrawFrame() {
        return OnDrawFrame(H264DecodeHandle);
    }

    public int getTextureWidth() {
        // Static native call with no handle, so the result does not depend on this object's state.
        return GetTextureWidth();
    }
    public int getMaxTextureWidth() {
        return GetMaxTextureWidth();
    }
    public int setRenderModel(int ipRenderModel ) {
        return setRenderMode(H264DecodeHandle, ipRenderModel);
    }
    //  NewPlayerCallBack events
    public static final int  NEWPLAYER_CALLBACK_EVENT_RENDER                = 1;
    public static final int  NEWPLAYER_CALLBACK_EVENT_PCM                   = 2;
    public static final int  NEWPLAYER_CALLBACK_EVENT_Capture               = 3;
    public static final int  NEWPLAYER_CALLBACK_EVENT_Decode_VideoPacket    = 4;
    public static final int  NEWPLAYER_CALLBACK_EVENT_Rendered_FrameTs      = 5;
    public static final int  NEWPLAYER_CALLBACK_EVENT_Get_RealFrameInternal = 6;
    public static final int  NEWPLAYER_CALLBACK_EVENT_Err                   = 7;
    public static final int  NEWPLAYER_CALLBACK_EVENT_DropPacket_TimeTs     = 8;
    public static final int  NEWPLAYER_CALLBACK_EVENT_Statistics            = 9;
    public static final int  NEWPLAYER_CALLBACK_EVENT_PlayChoppy            = 10;
    public static final int  NEWPLAYER_CALLBACK_EVENT_NeedWaitDecode        = 11;
    public static final int  NEWPLAYER_CALLBACK_EVENT_Decode_VideoPacket_START  = 12;
    public static final int  NEWPLAYER_CALLBACK_EVENT_Decode_VideoPacket_SUCCESS  = 13;

    public int NewPlayerDecodeOneFrame(AVPack pAVPack)
    {
        return NewPlayerDecodeOneFrame(H264DecodeHandle, pAVPack);
    }

    public int SurfaceSizeChanged(int width, int height) {
        return SizeChanged(H264DecodeHandle,width, height);
    }

    /**
     * Takes the handle returned by InitGraphics and records the display size under the lock. It
     * returns 0 whatever handle comes back.
     */
    public int initGraphics( int width,  int height)
    {
        synchronized (mutex) {
            H264DecodeHandle = InitGraphics(H264DecodeHandle, width, height);
            mDisPlayWidth = width;
            mDisPlayHeight = height;
            mInitDisPlay = true;
            return 0;
        }
    }

    public int  DestroyEncoder( )
    {
        return DestroyEncoder(H264DecodeHandle);
    }

    /**
     * The recorder gets its own handle from the file name and the video and audio parameters; it
     * is not tied to H264DecodeHandle.
     */
    public boolean StartRecord(String strRecordFileName, int width, int height, int channel, long sampleRate, int sampleSize)
    {

        this.mRecordHandler = this.Mp4RecorderStartReord(strRecordFileName,
                width,
                height,
                channel,
                sampleRate,
                sampleSize);
            // Returns true only when the native recorder returned a non-zero handle.
            return this.mRecordHandler == 0?false:true;
    }

    public void StopRecord()
    {
        // Stops the recorder behind the stored handle. mRecordHandler keeps its value afterwards.
        this.Mp4RecorderStopReord(this.mRecordHandler);
        // Clearing the listener means frame-count events from the recorder no longer reach the old
        // callback.
        mFrameCountCallback = null;
    }

    public int WriteVideoFrame(byte[] frameBuffer, int level, boolean IsKeyFrame, long timestamp)
    {
        // Uses the recorder handle from StartRecord, so StartRecord must have succeeded before
        // frames are written.
        return this.Mp4RecorderWriteVideoFrame(this.mRecordHandler, frameBuffer, level, IsKeyFrame, timestamp);
    }

    public int WriteAudioFrame(byte[] audioBuffer, int level, long timestamp)
    {
        return this.Mp4RecorderWriteAudioFrame(this.mRecordHandler, audioBuffer, level, timestamp);
    }

    public void setRecorderFrameCountCallback()
    {
        // Hands this object to the native recorder along with the current recorder handle, so it
        // must be called after StartRecord.
        this.Mp4RecorderSetFrameCountCallback(this.mRecordHandler, this);
    }

    public int  SaveImage (byte[] data, int width, int height, int itype,String filename)
    {
        return SaveImage (H264DecodeHandle, data, width, height, itype, filename);
    }

    private H264CallBack h264CallBack;
    private PlayerViewCallback   renderCallBack;
    private PlayerCaptureCallback newAppPlayerCallBack;

    public int test(byte[] nv12image_1080p) {
        return Test(H264DecodeHandle, nv12image_1080p);
    }

    /**
     * Zero means no native decoder or player exists. Every init method replaces this value and
     * cleanup resets it.
     */
    private long H264DecodeHandle = 0;
    /**
     * Chooses the destroy call in cleanup; it starts as true.
     */
    private boolean bNewPlayer = true;
    /**
     * Lock shared by the init, cleanup, clear and draw methods whenever they replace or use the
     * handle.
     */
    private final Object mutex = new Object();
    private int mDisPlayWidth = 0;
    private int mDisPlayHeight = 0;
    /**
     * Set by either graphics init and cleared by cleanup.
     */
    private boolean mInitDisPlay = false;
    /**
     * Zero until StartRecord stores a recorder handle.
     */
    private long mRecordHandler = 0;
    private FrameCountCallback mFrameCountCallback;


    public long GetCurrentFrameTimeStamp()
    {
        return getCurrentFrameTimeStamp(H264DecodeHandle);
    }

    /*
	 * New Player Api
	 */
    public int ClearAVPacketAndFrameList()
    {
        synchronized (mutex) {
            // Runs under mutex so that clearing the queues cannot overlap a draw or a
            // reinitialization.
            return NewPlayerClearAVPacketAndFrameList(H264DecodeHandle);
        }
    }

    public int NewPlayerGetVideoFrameSize(){
        return  NewPlayerGetVideoFrameSize(H264DecodeHandle);
    }

    public int NewPlayerGetVideoPacketSize( ){
        return NewPlayerGetVideoPacketSize(H264DecodeHandle);
    }

    public int NewPlayerDestroy() {
        // Neither locks nor resets the handle. cleanup calls it inside the lock and then sets the
        // handle to 0.
        return NewPlayerDestroy(H264DecodeHandle);
    }
    /* Call OnDrawFrame Draw next frame Image */
    public int NewPlayerOnDrawFrame() {
        synchronized (mutex) {
            // Drawing holds the same lock as cleanup, so a frame is never drawn with a handle that
            // is being destroyed at the same moment.
            return NewPlayerOnDrawFrame(H264DecodeHandle);
        }
    }

    public int NewPlayerOnDrawLastFrame() {
        synchronized (mutex) {
            return NewPlayerOnDrawLastFrame(H264DecodeHandle);
        }
    }

    public int NewPlayerSizeChanged(int int1, int int2)
    {
        return NewPlayerSizeChanged (H264DecodeHandle, int1, int2);

    }

    public  int  NewPlayerFishEyeScale(int mode, float scale) {
        return NewPlayerFishEyeScale( H264DecodeHandle, mode, scale);
    }

    public int NewPlayerFishEyeVR(float[] degrees) {
        return NewPlayerFishEyeVR (H264DecodeHandle, degrees);

    }

    public int NewPlayerFishEyeRotate(int mode, float degree) {
        return NewPlayerFishEyeRotate (H264DecodeHandle, mode, degree);
    }

    public boolean NewPlayerIsSoftDeCodec() {
        return NewPlayerIsSoftDeCodec(H264DecodeHandle);
    }

    public int NewPlayerPushAudioPacket(AVPack pAVPack)
    {
        return NewPlayerPushAudioPacket(H264DecodeHandle, pAVPack);
    }

    public int NewPlayerInitGraphics( int width,  int height)
    {
        synchronized (mutex) {
            AppLogger.logInfo(TAG, "1 H264Decode Initialize initGraphics,width:" + width + ",height:" + height + ",H264DecodeHandle:" + H264DecodeHandle);
            // The log lines on either side record the handle before and after native graphics
            // init. The method returns 0 whatever the native call produced.
            H264DecodeHandle = NewPlayerInitGraphics(H264DecodeHandle, width, height);
            mDisPlayWidth = width;
            mDisPlayHeight = height;
            mInitDisPlay = true;
            AppLogger.logInfo(TAG, "2 H264Decode Initialize initGraphics,width:" + width + ",height:" + height + ",H264DecodeHandle:" + H264DecodeHandle);
            return 0;
        }
    }

    /**
     * videoCodecType is used only for the MediaCodec check and is not passed to native code. The
     * queue sizes are forwarded unchanged.
     */
    public int NewPlayerInitialize(int videoCodecType, int iVideoWidth, int iVideoHeight, boolean bSoftDecode, int nQueueAVPack, int nQueueFrame)
    {
        synchronized (mutex) {
            AppLogger.logInfo(TAG, "1 H264Decode NewPlayerInitialize initH264Decode,iVideoWidth:" + iVideoWidth + ",iVideoHeight:" + iVideoHeight + ",H264DecodeHandle:" + H264DecodeHandle);
            if (bSoftDecode) {
                H264DecodeHandle = NewPlayerInitialize(H264DecodeHandle, iVideoWidth, iVideoHeight, bSoftDecode, nQueueAVPack, nQueueFrame);
            } else {
                // The native flag means soft decode, so the support check is negated. For example,
                // HEVC at 3840x2160 with no decoder accepting that size gives false, and native
                // code is told to decode in software.
                H264DecodeHandle = NewPlayerInitialize(H264DecodeHandle, iVideoWidth, iVideoHeight, !checkMediaCodecSupport(videoCodecType, iVideoWidth, iVideoHeight), nQueueAVPack, nQueueFrame);
            }
            AppLogger.logInfo(TAG, "2 H264Decode NewPlayerInitialize initH264Decode,iVideoWidth:" + iVideoWidth + ",iVideoHeight:" + iVideoHeight + ",H264DecodeHandle:" + H264DecodeHandle);
        }
        if (0 == H264DecodeHandle)
            return 0;
        // Unlike initH264Decode, the flag is set only when a handle was created. After a failed
        // init, bNewPlayer keeps its earlier value.
        bNewPlayer = true;
        return 1;
    }

    public int NewPlayerCaptureJpeg(String filename) {
        // A null or empty file name returns -1 without calling native code.
        if (TextUtils.isEmpty(filename))
            return -1;
        return NewPlayerCaptureJpeg( H264DecodeHandle, filename);
    }
    public int NewPlayerCaptureJpegFromLastFrame(String filename) {
        // Uses the same empty-name guard as NewPlayerCaptureJpeg, returning -1.
        if (TextUtils.isEmpty(filename))
            return -1;
        return NewPlayerCaptureJpegFromLastFrame(H264DecodeHandle, filename);
    }

    public int NewPlayerPlaySingleFrame( ) {
        return NewPlayerPlaySingleFrame( H264DecodeHandle);
    }
    public int NewPlayerSetRenderSpeed(int mRenderJitterCacheFramesCount ) {
        // The jitter-cache frame count is forwarded as is.
        return  NewPlayerSetRenderSpeed(H264DecodeHandle,mRenderJitterCacheFramesCount );
    }
    public int NewPlayerSetRenderMode(int  mRenderMode) {
        return NewPlayerSetRenderMode(H264DecodeHandle,mRenderMode );
    }
    public int NewPlayerResume( ) {
        return NewPlayerResume(H264DecodeHandle);
    }
    public int NewPlayerPause( ) {
        return NewPlayerPause(H264DecodeHandle);
    }
    public int NewPlayerDoubleClick( ) {
        return NewPlayerDoubleClick(H264DecodeHandle);
    }
    public void NewPlayerSetScaleAble(boolean bIsScale, int iIsUseDoubleFishEye) {
        NewPlayerSetScaleAble(H264DecodeHandle,bIsScale,iIsUseDoubleFishEye );
    }
    public int NewPlayerSetWaitTime(long lWaitMillTime ) {
        return NewPlayerSetWaitTime(H264DecodeHandle, lWaitMillTime);
    }
    public int NewPlayerSurfaceMove(  float rotateXDegree,  float rotateYDegree,  float scaleChgValue) {
        return NewPlayerSurfaceMove(H264DecodeHandle, rotateXDegree,rotateYDegree, scaleChgValue);
    }
    public  int NewPlayerFishEyeMove( int step  ,  float x ,  float y ) {
        return NewPlayerFishEyeMove(H264DecodeHandle,step, x, y);
    }

    /*
     * Native method
     */
    private native static int  CheckFrameSize(long handle);
    private native        void setScaleAble(long handle, boolean scale, int index);
    private native static int  SurfaceMove(long handle, float x, float y, float sc);
    private native static int  FishEyeRotate(long handle, int mode, float degree);
    private native static int  FishEyeMove(long handle, int mode, float x, float y);
    private native static int  FishEyeVR(long handle, float[] degrees);
    private native static int  FishEyeScale(long handle, int mode, float scale);


    private native static int  EncodeOneFrame(long handle, int dataLength, byte[] encodeData);
    private native static int  InitEncode    (long handle, int imageWidth, int imageHeight, int frameRate, int bitrate);
    private native static int  dropFrame(long handle);


    private native static int DoubleClick(long handle);


    private native        int FFPlaySeekByStep(long handle);
    private native        int FFPlaySeek(long handle, long lPositon );
    private native        long FFPlayInit(long handle);
    private native        int FFPlayStop(long handle);
    private native        int FFPlayPauseResume(long handle);
    private native        boolean FFPlayStartReord( long handle, String strRecordFile);
    private native        boolean FFPlayStopReord( long handle);
    private native        int FFPlayCapture( long handle,String fileName );
    private native        int FFPlayPlay(long handle,  String strUrl);
    private native static long getCurrentFrameTimeStamp(long handle);
    private native static long Initialize(long handle, int videoCodec, int imageWidth, int imageHeight, boolean hardDec);
    private native static void Destroy(long handle);
    private native static int  DecodeOneFrame(long handle,  byte[] videoData, int frameType, int dataLwnth, int number, String devId, boolean hardDec, long pts,long timeStampuS);
    private native static long InitGraphics(long handle, int width, int height);
    private native static int  SizeChanged(long handle,int width, int height);
    private native static int  OnDrawFrame(long handle);
    private native static int  Test (long handle, byte[] nv12image_1080p);
    private native static int  GetTextureWidth();
    private native static int  GetMaxTextureWidth();
    private native static int  setRenderMode(long handle, int iRenderModel);
    private native static int readFrame(long handle);
    private native static int SaveImage (long handle,byte[] data, int width, int height, int itype, String filename);
    private native       void        Mp4RecorderSetFrameCountCallback(long handle, Object object);
    public native long 			 Mp4RecorderStartReord(String strRecordFile, int image_width,int image_height, int audio_channel,long audio_sample_rate,int audio_Bits_Per_Sample );
    public native 		  boolean 			 Mp4RecorderStopReord(	long	hRecoder);
    public native  	  int 			 Mp4RecorderWriteVideoFrame(long hRecoder , byte[] Buffer, int Level, boolean isKeyFrame ,long pts);
    public native        int			 Mp4RecorderWriteAudioFrame(long hRecoder , byte[] Buffer, int Level, long pts);
    private native static int DestroyEncoder(long handle);

    /*
       * Native method for  New player
       */
    private native             void       NewPlayerSetScaleAble(long handle, boolean scale, int index);
    private native              int			  NewPlayerDestroy (long handle);
    private native        int             NewPlayerClearAVPacketAndFrameList(long handle );
    private native        int             NewPlayerGetVideoFrameSize(long handle );
    private native        int             NewPlayerGetVideoPacketSize(long handle );
    private native        boolean         NewPlayerIsSoftDeCodec(long handle );
    private native        int				  NewPlayerOnDrawFrame(long handle);
    private native        int				  NewPlayerOnDrawLastFrame(long handle);
    private native        int				  NewPlayerDecodeOneFrame(long handle, AVPack pAVPack);
    private native        long       NewPlayerInitialize(long handle, int width, int height,boolean bSoftDecode,int nQueueAVPack,int nQueueFrame);
    private native        int				  NewPlayerSizeChanged (long handle,int width, int height );
    private native        int				  NewPlayerDoubleClick(long handle );
    private native        long				  NewPlayerInitGraphics(long handle, int width, int height );
    private native        int				  NewPlayerSetRenderMode(long handle, int iRenderModel );
    private native        int				  NewPlayerSetRenderSpeed(long handle, int RatioMillTime);

    private native        int             NewPlayerSetWaitTime(long handle, long WaitMillTime);
    private native        int				  NewPlayerPushAudioPacket(long handle, AVPack pAVPack);
    private native 		  int				  NewPlayerPause(long handle );
    private native 		  int				  NewPlayerResume(long handle );
    private native 		  int			      NewPlayerPlaySingleFrame(long handle );
    private native        int				  NewPlayerFishEyeMove(long handle, int mode, float x, float y);
    private native        int				  NewPlayerFishEyeVR(long handle, float[] degrees);
    private native              int				  NewPlayerSurfaceMove(long handle, float x, float y, float sc);
    private native 		  int				  NewPlayerFishEyeRotate(long handle, int mode, float degree);
    private native 		  int				  NewPlayerFishEyeScale(long handle, int mode, float scale);
    private native        int				  NewPlayerCaptureJpeg(long handle, String fileName);
    private native        int			      NewPlayerCaptureJpegFromLastFrame(long handle, String fileName );


    /**
     * Called from the constructor with false, and from setLogEnable.
     */
    private native boolean setFFMpegLog(boolean enable);

    /**
     * FFPlayCallBack only logs the status number it receives; these values are not branched on
     * here.
     */
    public static final int TVT_FFPLAY_STATUS_NONE			=	0x0000;
    public static final int TVT_FFPLAY_STATUS_BUFFERING	    =   0x0001;
    public static final int TVT_FFPLAY_STATUS_PLAYING		=	0x0002;
    public static final int TVT_FFPLAY_STATUS_PAUSE		    =	0x0003;
    public static final int TVT_FFPLAY_STATUS_FINISHED		=	0x0004;
    public static final int TVT_FFPLAY_STATUS_FORCEQUIT	    =	0x0005;
    public static final int TVT_FFPLAY_STATUS_ERR			=	0x0006;
    public static final int TVT_FFPLAY_STATUS_ERR_HTTP_404	=	0x0007;
    public static final int TVT_FFPLAY_STATUS_ERR_HTTP_TIMEOUT	=	0x0008;


    /**
     * FFPlayCallBack switches on these event numbers.
     */
    public static final int TVT_FFPLAY_EVENT_RENDER			    = 0x0001;
    public static final int TVT_FFPLAY_EVENT_STATUS			    = 0x0002;
    public static final int TVT_FFPLAY_EVENT_PROGRRESS		    = 0x0003;
    public static final int TVT_FFPLAY_EVENT_DURTION_INFO      	= 0x0004;
    public static final int TVT_FFPLAY_EVENT_AUDIO_INFO		= 0x0005;
    public static final int TVT_FFPLAY_EVENT_VIDEO_INFO		    = 0x0006;
    public static final  int TVT_FFPLAY_EVENT_STOP_RECORD		    = 0x0007;

    /**
     * NewPlayerCallBack treats TVT_APPPLAYER_ERR_INITDECODEC specially by parsing the decoder
     * details from the payload before reporting the error.
     */
    public static final  int TVT_APPPLAYER_ERR_DECODEFRAME	= 1;
    public static final  int TVT_APPPLAYER_ERR_INITDECODEC	= 0;
    public static final  int TVT_APPPLAYER_ERR_CAPTUREPIC	= 2; // user capture Error
    public static final  int TVT_APPPLAYER_ERR_READ_PREDECOD_FRAME	= 3;

    /**
     * NewPlayerCallBack passes the choppy reason code to the listener unchanged.
     */
    public static final  int TVT_APPPLAYER_CHOPPY_NETWORK  = 1; //video network choppy
    public static final  int TVT_APPPLAYER_CHOPPY_BUFFER_EMPTY	= 2; // Buffer not collect frame data.
    public static final  int TVT_APPPLAYER_CHOPPY_DECODE_SLOW	= 3; // Decode data too slow

    public static final int VIDEO_DROP_FRAME_FLAG_NEVER     = 0X00;
    public static final int VIDEO_DROP_FRAME_FLAG_LATEST_I  = 0X01;
    public static final int VIDEO_DROP_FRAME_FLAG_ALL       = 0X02;

    /**
     * Always returns 0. Render events notify renderCallBack with a left time of 0, stop-record
     * events notify it as well, and the other known events are only logged.
     */
    private int FFPlayCallBack( int msg, int arg1, String arg2) {
        switch( msg )
        {
            case  TVT_FFPLAY_EVENT_RENDER:
                if( renderCallBack != null ) {
                    long lleftTime;
                    lleftTime = 0;
                    renderCallBack.H264FFPlayRenderCallBack_Notify_Render(lleftTime);
                }
                break;
            case  TVT_FFPLAY_EVENT_PROGRRESS:
                AppLogger.logDebug(TAG, "FFPlayCallBack TVT_FFPLAY_EVENT_PROGRRESS:"+arg1);
                break;
            case TVT_FFPLAY_EVENT_STATUS: {
                    AppLogger.logDebug(TAG, "FFPlayCallBack TVT_FFPLAY_EVENT_STATUS:" + arg1);
                }
                break;
            case TVT_FFPLAY_EVENT_DURTION_INFO:
                if (!TextUtils.isEmpty(arg2)) {
                    String[] strs = arg2.split("@");
                }
                break;
            case  TVT_FFPLAY_EVENT_AUDIO_INFO:
            // Audio-info events fall through to this case, so they are logged under the VIDEO_INFO
            // label.
            case TVT_FFPLAY_EVENT_VIDEO_INFO:
                AppLogger.logDebug(TAG, "FFPlayCallBack TVT_FFPLAY_EVENT_VIDEO_INFO:"+arg2);
                break;
            case TVT_FFPLAY_EVENT_STOP_RECORD:
                if( renderCallBack != null ) {
                    renderCallBack.H264FFPlayRenderCallBack_Notify_StopRecord();
                }
                break;
        }

        return 0;
    }

    /**
     * Returns the listener's result for most events, and 0 when no listener is set or the payload
     * does not match. Payload text is built only when data is non-null and len is positive. The
     * whole array is decoded with the default charset; len only decides whether decoding happens.
     */
    private int NewPlayerCallBack( int msg, int iCode, byte[] data, int len, byte[] pcmData, int pcmDataLength) {

        boolean bMediaCodec = false;
        String  strData=null;
        if( data != null && len > 0 )
            strData = new String(data);
        switch( msg )
        {
            case  NEWPLAYER_CALLBACK_EVENT_RENDER:
            {
                int  iTest = 0;
                if(newAppPlayerCallBack != null)
                {
                    // If the capture listener reports that it is ready to render, the method
                    // returns 1 at once and renderCallBack is not notified.
                    iTest = newAppPlayerCallBack.NewAppPlayerCallBack_Ready_Render( )?1:0;
                }
    
                if( iTest ==  1 )
                    return 1;

                if( renderCallBack != null ) {
                    long lleftTime;
                    lleftTime = 0;
                    if( !TextUtils.isEmpty(strData ))
                    {
                        // The payload is read as a left time; "40" becomes 40. Text that is not a
                        // number makes Long.valueOf throw NumberFormatException.
                        lleftTime = Long.valueOf(strData);
                    }
                    renderCallBack.H264FFPlayRenderCallBack_Notify_Render(lleftTime);
                }
                break;
            }
            case  NEWPLAYER_CALLBACK_EVENT_PCM:
            {
                if ( newAppPlayerCallBack!=null ) {
                    // Forwards the raw PCM buffer and its length, not strData.
                    return newAppPlayerCallBack.NewAppPlayerCallBack_Notify_PlayPcm(pcmData ,  pcmDataLength );
                }
                break;
            }
            case  NEWPLAYER_CALLBACK_EVENT_Capture:
            {
                if ( newAppPlayerCallBack!=null && !TextUtils.isEmpty(strData ))
                {
                    // Only a non-empty payload is forwarded; otherwise the method returns 0.
                    return newAppPlayerCallBack.NewAppPlayerCallBack_Notify_CapturePic(strData);
                }
                else {
                    return 0;
                }
            }
            case NEWPLAYER_CALLBACK_EVENT_Decode_VideoPacket:
            {
                if ( newAppPlayerCallBack!=null && !TextUtils.isEmpty(strData ))
                {
                    // Expects "flag#width#height#type". For example, "1#1920#1080#0" is reported
                    // as MediaCodec true, 1920, 1080 and type 0. Any other field count is reported
                    // as false, 0, 0, 0.
                    String [] strs = strData.split("#");
                    if (strs.length == 4) {
                        boolean bMediaCodect = (Integer.valueOf(strs[0]) == 1);
                        int iWidth = Integer.valueOf(strs[1]);
                        int iHeiht = Integer.valueOf(strs[2]);
                        int iCodeType = Integer.valueOf(strs[3]);
    
                        return newAppPlayerCallBack.NewAppPlayerCallBack_Notify_Decode_VideoPacket(bMediaCodect, iWidth, iHeiht, iCodeType);
                    }
                    else
                    {
                        return newAppPlayerCallBack.NewAppPlayerCallBack_Notify_Decode_VideoPacket(false, 0, 0, 0);
                    }
                }
                else {
                    return 0;
                }
            }
            case	NEWPLAYER_CALLBACK_EVENT_Rendered_FrameTs:
            {
                if ( newAppPlayerCallBack!=null && !TextUtils.isEmpty(strData ))
                {
                    // Expects two longs separated by '#'. Any other shape breaks out of the switch
                    // and returns 0.
                    String [] strs = strData.split("#");
                    if(strs.length == 2)
                    {
                        long iNextDelayTimeMs = Long.parseLong(strs[0]);
                        long iNextDelayTimeOfWi = Long.parseLong(strs[1]);
    
                        return newAppPlayerCallBack.NewAppPlayerCallBack_Notify_Rendered_FrameTs(iNextDelayTimeMs, iNextDelayTimeOfWi);
                    }
                }
                break;
            }
            case  NEWPLAYER_CALLBACK_EVENT_Get_RealFrameInternal:
            {
                if ( newAppPlayerCallBack!=null ) {
                    // This event uses iCode instead of the payload.
                    return newAppPlayerCallBack.NewAppPlayerCallBack_Notify_GetRealFrameInternal(iCode);
                }
                break;
            }
            case  NEWPLAYER_CALLBACK_EVENT_Err:
            {
                // Errors are logged even when no listener is registered.
                AppLogger.logError( TAG,"NewPlayerCallBack event = "+msg+", status = "+iCode+", newAppPlayerCallBack = "+ newAppPlayerCallBack);
                if ( newAppPlayerCallBack!=null ) {
                    // For a decoder-init error with a four-field payload, onInitDecodeError runs
                    // first. For example, "0#1280#720#1" gives false, 1280, 720 and type 1. After
                    // that, Notify_Err is called for every error code.
                    if(iCode == TVT_APPPLAYER_ERR_INITDECODEC) {
                        if (strData != null) {
                            String [] strs = strData.split("#");
                            if (strs.length == 4) {
                                bMediaCodec = (Integer.valueOf(strs[0]) == 1) ? true : false;
                                int iWidth = Integer.valueOf(strs[1]);
                                int iHeiht = Integer.valueOf(strs[2]);
                                int iCodeType = Integer.valueOf(strs[3]);

                                newAppPlayerCallBack.onInitDecodeError(bMediaCodec, iWidth, iHeiht, iCodeType);
                            }
                        }
                    }
                    return newAppPlayerCallBack.NewAppPlayerCallBack_Notify_Err(iCode);
                }
                break;
            }
            case NEWPLAYER_CALLBACK_EVENT_DropPacket_TimeTs:
            {
                if ( newAppPlayerCallBack!=null && !TextUtils.isEmpty(strData ))
                {
                    // Expects "timestamp#flag". For example, "123456#1" gives 123456 and drop-all
                    // true; any flag other than 1 gives false.
                    String [] strs = strData.split("#");
                    if(strs.length == 2)
                    {
                        long  lDropWindowTimeStamp = Long.valueOf(strs[0]);
                        boolean bDropAllPkt = Integer.valueOf(strs[1]) == 1 ? true:false;
                        return newAppPlayerCallBack.NewAppPlayerCallBack_Notify_DropPacket_MaxTimeMs(lDropWindowTimeStamp,bDropAllPkt);
                    }
                }
                break;
            }
            case NEWPLAYER_CALLBACK_EVENT_Statistics:
            {
                if ( newAppPlayerCallBack!=null && !TextUtils.isEmpty(strData ))
                {
                   	// The listener's result is ignored here, so this event returns 0.
                   	newAppPlayerCallBack.NewAppPlayerCallBack_Play_Statistics(strData);
                }
                break;
            }
            case NEWPLAYER_CALLBACK_EVENT_PlayChoppy:
            {
                if(newAppPlayerCallBack!=null) {
                    // Forwarded without a payload check, and the event returns 0.
                    newAppPlayerCallBack.NewAppPlayerCallBack_Notify_Play_Choppy(iCode);
                }
                break;
            }
            case NEWPLAYER_CALLBACK_EVENT_NeedWaitDecode:
            {
                if ( newAppPlayerCallBack!=null && null!=strData)
                {
                    // The whole payload is parsed as milliseconds; "20" becomes a wait of 20.
                    long  iWaitTimeMs = Long.parseLong(strData );
                    return newAppPlayerCallBack.NewAppPlayerCallBack_Need_Wait_Decode(iWaitTimeMs);
                }
                break;
            }
            case NEWPLAYER_CALLBACK_EVENT_Decode_VideoPacket_START:
            {
                if ( newAppPlayerCallBack!=null && !TextUtils.isEmpty(strData ))
                {
                    // The payload must be one number, which is passed as a long.
                    return newAppPlayerCallBack.NewAppPlayerCallBack_Notify_Decode_VideoPacket_Start(Long.valueOf(strData ));
                }
                break;
            }
            case NEWPLAYER_CALLBACK_EVENT_Decode_VideoPacket_SUCCESS:
            {
                if ( newAppPlayerCallBack!=null && !TextUtils.isEmpty(strData ))
                {
                    // Parsed the same way as the start event: the whole payload becomes one long.
                    return newAppPlayerCallBack.NewAppPlayerCallBack_Notify_Decode_VideoPacket_Success(Long.valueOf(strData ));
                }
            	break;
            }
        }
        // Reached by unknown event numbers and by every case that breaks out of the switch.
        return 0;
    }

    /**
     * The native recorder reports through onFrameCountChanged, which passes its two arguments here
     * in the same order.
     */
    public interface FrameCountCallback {
        void onFrameCountChanged(int frameCount, int now);
    }
}
