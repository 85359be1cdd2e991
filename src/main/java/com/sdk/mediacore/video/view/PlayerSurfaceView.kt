/*
 * Hosts a native H264Decode player on a GLES 2 surface and relays its callbacks to a PlayerControl
 * presenter. The decoder is created and set up on the GL thread in onSurfaceCreated, and
 * decodeInitComplete stays false until then, so packets and draws are dropped. playVideoData feeds
 * packets and re-initializes the decoder on keyframes whose format differs from the cached one.
 * Rendering is on demand: callbacks and gesture methods set bNeedDraw or the scale and translate
 * fields, then call requestRender. The inner renderer's onDrawFrame applies those values and
 * draws. Capture requests and capture notifications are paired first-in, first-out through
 * captureQueue.
 */
package com.sdk.mediacore.video.view

import android.content.Context
import android.graphics.PixelFormat
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Message
import app.util.TagAndTextUtils
import android.view.View
import com.google.gson.reflect.TypeToken
import com.sdk.common.datadefine.mediautils.bean.AVPack
import com.sdk.common.utils.GsonUtils
import com.sdk.mediacodec.H264Decode
import event.EventDispatcher as DispatchEventInterface
import com.sdk.mediacore.bean.CaptureBean
import com.sdk.mediacore.bean.EncodeType
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.mediacore.bean.PlayerType
import com.sdk.mediacore.bean.RenderMode
import com.sdk.mediacore.video.model.CapturePicBean
import com.sdk.mediacore.video.presenter.PlayerSurfaceViewPresenter
import com.beldevo.superlive2.sartuptask.StartupUtils
import extensions.runSafely
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import callback.PlayerCaptureCallback
import callback.PlayerViewCallback
import logging2.AppLogger
import player.view.PlayerControl
import player.view.PlayerWindowHost

class PlayerSurfaceView: GLSurfaceView, PlayerViewCallback,
    PlayerCaptureCallback, PlayerWindowHost, DispatchEventInterface {

    /**
     * A pending-draw flag that callbacks set and onDrawFrame clears; the renderer calls
     * NewPlayerOnDrawFrame only while it is true.
     */
    var bNeedDraw = false
    private var h264Decode: H264Decode? = null
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * videoWidth, videoHeight, videoEncodeType, forceUseSoftCodec and this drop flag together hold
     * the format the decoder was last initialized with; playVideoData compares each keyframe
     * against all five.
     */
    private var dropFlag = 1
    private var videoEncodeType = EncodeType.H264.ordinal
    private var forceUseSoftCodec = false
    private var playerInitialize = false
    private var startDecodeTime: Long = 0
    private var decodeInterval: Long = 0
    private var startRenderTime: Long = 0
    private var renderInterval: Long = 0
    /**
     * Set to true at the end of onSurfaceCreated and back to false when stopPlayerWindow tears the
     * decoder down. While it is false, playVideoData drops packets and onDrawFrame returns at
     * once.
     */
    private val decodeInitComplete = AtomicBoolean(false)
    private val myRenderer = MyRenderer()
    /**
     * Each capture request offers one scene and result-callback pair, and each capture
     * notification polls one, so results are matched to requests by order alone. A notification
     * that arrives with the queue empty is logged and ignored.
     */
    private val captureQueue = LinkedBlockingQueue<Pair<String, (CaptureBean) -> Unit>>()
    private var mPresenter: PlayerControl? = null
    var drawLastFrame = false
    private var m_translatex = 0.0f
    private var m_translatey = 0.0f
    /**
     * Holds the scale, x and y last sent to the decoder, in that order. It starts at identity (1,
     * 0, 0), and onDrawFrame overwrites it in place so NewPlayerSurfaceMove is sent only when a
     * value changes.
     */
    private val MATRIX_DEFAULT = floatArrayOf(1f, 0f, 0f)
    /**
     * Stays 0 until the constructor sets it to 1 after initView, and resetScaleParam later sets it
     * to 1 again.
     */
    private var m_scale = 0.0f

    constructor(context: Context):super(context){
        mPresenter = PlayerSurfaceViewPresenter(this)
        initView(context)
        initData()
        initListener()
        m_scale = 1f
    }

    private fun initData() {

    }

    private fun initListener() {

    }

    /**
     * setRenderer must come before the renderMode assignment, because GLSurfaceView rejects a
     * render mode without a renderer. With RENDERMODE_WHEN_DIRTY, a frame is drawn only after
     * requestRender.
     */
    private fun initView(context: Context?) {
        setEGLContextClientVersion(2)
        holder.setFormat(PixelFormat.TRANSLUCENT)
        setRenderer(myRenderer)
        renderMode = RENDERMODE_WHEN_DIRTY
        debugFlags = DEBUG_LOG_GL_CALLS
    }

    /**
     * Ignored until the decoder exists. The values are only stored here and reach the decoder on
     * the next onDrawFrame. A scale of exactly 1 selects the normal render mode and any other
     * scale, such as 2.5, selects the high one.
     */
    fun surfaceMove(scale: Float, transX: Float, transY: Float, isNeedDraw: Boolean) {
        if (h264Decode != null) {
            m_translatex = transX
            m_translatey = transY
            m_scale = scale
            mPresenter?.setRenderMode(if (scale == 1f) RenderMode.RENDER_MODE_NORMAL else RenderMode.RENDER_MODE_HIGH)
            if (isNeedDraw) {
                bNeedDraw = true
                requestRender()
            }
        }
    }

    /**
     * Same as the four-argument form, but the translation is left unchanged and a redraw is always
     * requested.
     */
    fun surfaceMove(scale: Float) {
        if (h264Decode != null) {
            m_scale = scale
            mPresenter?.setRenderMode(if (scale == 1f) RenderMode.RENDER_MODE_NORMAL else RenderMode.RENDER_MODE_HIGH)
            bNeedDraw = true
            requestRender()
        }
    }

    /**
     * Records when the render request began, so the first rendered-frame callback can compute
     * renderInterval.
     */
    override fun H264FFPlayRenderCallBack_Notify_Render(timeMs: Long) {
        startRenderTime = System.currentTimeMillis()
        bNeedDraw = true
        requestRender()
    }

    override fun H264FFPlayRenderCallBack_Notify_StopRecord() {}
    override fun NewAppPlayerCallBack_Need_Wait_Decode(timeTs: Long): Int {
        return mPresenter?.seekToFrame(timeTs) ?: 0
    }

    /**
     * imageTime is treated as milliseconds and cut to whole seconds, so 12500 gives 12; a zero or
     * negative time becomes -1. The callback receives the scene stored with the request, the path
     * and those seconds. Returns 0 in every case.
     */
    override fun NewAppPlayerCallBack_Notify_CapturePic(picData: String): Int {
        AppLogger.logDebug(TagAndTextUtils.tagOf(this), "NewAppPlayerCallBack_Notify_CapturePic picData = $picData")
        val job = captureQueue.poll()
        if (job != null) {
            val typeToken = object :
                TypeToken<CapturePicBean?>() {}.type
            val capturePicBean: CapturePicBean = GsonUtils.gson.fromJson(picData, typeToken)
            val path = capturePicBean.picPath
            val imageSeconds =
                if (capturePicBean.imageTime > 0) capturePicBean.imageTime / 1000 else -1L
            job.second.invoke(CaptureBean(job.first, path, imageSeconds))
        }
        return 0
    }

    override fun NewAppPlayerCallBack_Notify_Decode_VideoPacket(
        bKeyFrame: Boolean,
        iChannel: Int,
        iFrameIndex: Int,
        iStreamID: Int
    ): Int {
        mPresenter?.setViewSize(iChannel, iFrameIndex, iStreamID, bKeyFrame)
        return 0
    }

    override fun NewAppPlayerCallBack_Notify_Decode_VideoPacket_Start(pts: Long): Int {
        startDecodeTime = System.currentTimeMillis()
        return 0
    }

    /**
     * Measured only once, from the last start notification to the first success. onNewPlayerDao
     * resets it to 0 so the next stream measures it again.
     */
    override fun NewAppPlayerCallBack_Notify_Decode_VideoPacket_Success(pts: Long): Int {
        if (decodeInterval == 0L) {
            decodeInterval =
                System.currentTimeMillis() - startDecodeTime
        }
        return 0
    }

    /**
     * Logs the drop limits and pauses the presenter; neither argument affects what happens.
     */
    override fun NewAppPlayerCallBack_Notify_DropPacket_MaxTimeMs(
        maxTimeMs: Long,
        bDropAll: Boolean
    ): Int {
        AppLogger.logDebug(
            TagAndTextUtils.tagOf(this),
            "NewAppPlayerCallBack_Notify_DropPacket_MaxTimeMs maxTimeMs = " + maxTimeMs + ", bDropAll = " + bDropAll
        )
        mPresenter?.pause()
        return 0
    }

    override fun NewAppPlayerCallBack_Notify_Err(errCode: Int): Int {
        AppLogger.logDebug(TagAndTextUtils.tagOf(this),
            "NewAppPlayerCallBack_Notify_Err errCode = $errCode")
        mPresenter?.setVolume(errCode)
        return 0
    }

    /**
     * Returns the input unchanged when there is no presenter.
     */
    override fun NewAppPlayerCallBack_Notify_GetRealFrameInternal(frameInternal: Int): Int {
        return mPresenter?.getProgressAt(frameInternal) ?: frameInternal
    }

    override fun NewAppPlayerCallBack_Notify_PlayPcm(arrayData: ByteArray, arrayDataLen: Int): Int {
        mPresenter?.writeData(arrayDataLen, arrayData)
        return 0
    }

    override fun NewAppPlayerCallBack_Notify_Play_Choppy(iChoppyType: Int): Int {
        return 0
    }

    /**
     * Redraws are throttled to at most one per 50 ms, and only while playing. If the last redraw
     * was at 1000 ms, a notification at 1030 is skipped and one at 1060 draws. The playback range
     * is forwarded on every call.
     */
    override fun NewAppPlayerCallBack_Notify_Rendered_FrameTs(relativeTime: Long, lTime: Long): Int {
        if (renderInterval == 0L) {
            renderInterval =
                System.currentTimeMillis() - startRenderTime
        }
        mPresenter?.setPlaybackRange(relativeTime, lTime)
        val now = System.currentTimeMillis()
        if (mPresenter?.isPlaying == true && now - mLastRenderFrameTime > 50) {
            mLastRenderFrameTime = now
            bNeedDraw = true
            requestRender()
        }
        return 0
    }

    override fun NewAppPlayerCallBack_Play_Statistics(data: String) {}

    /**
     * Re-enables the audio that playVideoData and onNewPlayerDao disable, and always answers
     * false.
     */
    override fun NewAppPlayerCallBack_Ready_Render(): Boolean {
        mPresenter?.enableAudio()
        return false
    }

    /**
     * With no decoder the request is dropped and its callback never runs. The queue entry is
     * offered before the native capture starts, so the notification can find it.
     */
    override fun captureJPEG(captureBean: CaptureBean) {
        val decode = h264Decode ?: return
        captureQueue.offer(Pair(captureBean.scene) { bean -> mPresenter?.capture(bean) })
        decode.NewPlayerCaptureJpeg(captureBean.path)
    }

    /**
     * Same pairing as captureJPEG, but the native side captures from the last frame.
     */
    override fun captureJPEGFromLastFrame(captureBean: CaptureBean) {
        val decode = h264Decode ?: return
        captureQueue.offer(Pair(captureBean.scene) { bean -> mPresenter?.capture(bean) })
        decode.NewPlayerCaptureJpegFromLastFrame(captureBean.path)
    }

    override fun checkParentIsDispatchEventInterface(): Boolean {
        return parent != null && parent is DispatchEventInterface
    }

    override fun clearAVPacketAndFrameList() {
        AppLogger.logDebug(TagAndTextUtils.tagOf(this), "clearAVPacketAndFrameList")
        h264Decode?.ClearAVPacketAndFrameList()
    }

    override fun getContextView(): View = this

    override fun dispatchEventMessage(message: Message) {}

    /**
     * Sets the flag that performDrawLastFrame checks and requests a render. The flag is not
     * cleared in this class.
     */
    override fun drawLastFrame() {
        drawLastFrame = true
        requestRender()
    }

    override fun fishEyeGyroRotation(rotation: FloatArray) {
        h264Decode?.NewPlayerFishEyeVR(rotation)
    }

    /**
     * NaN coordinates are rejected here so they never reach the native fish-eye call.
     */
    override fun fishEyeMove(index: Int, x: Float, y: Float) {
        if (x.isNaN() || y.isNaN()) {
            return
        }
        h264Decode?.NewPlayerFishEyeMove(index,x,y)
    }

    /**
     * A NaN angle is dropped for the same reason as in fishEyeMove.
     */
    override fun fishEyeRotate(index: Int, rotation: Float) {
        if (rotation.isNaN()) {
            return
        }
        h264Decode?.NewPlayerFishEyeRotate(index,rotation)
    }

    fun getDecodeInterval(): Long {
        return decodeInterval
    }

    fun getPlayerStatus2(): PlayerStatus? {
        return mPresenter?.playerStatus2
    }

    /**
     * A parent wait time is used only for a PLAYBACK player that is loading, playing or paused,
     * and only when the parent is a PlayerVideoView. Every other case returns 0, so null is never
     * returned.
     */
    override fun getNeedWaitTime(timeTs: Long): Int? {
        return if (mPresenter?.playerType == PlayerType.PLAYBACK) {
            if (mPresenter?.playerStatus2 == PlayerStatus.LOADING || mPresenter?.playerStatus2 == PlayerStatus.PLAYING || mPresenter?.playerStatus2 == PlayerStatus.PAUSE) {
                if (parent != null && parent is PlayerVideoView) {
                    (parent as PlayerVideoView).getNeedWaitTime(timeTs)
                } else 0
            } else 0
        } else 0
    }

    override fun getOrientation(): Int = resources.configuration.orientation

    /**
     * Returns 0 when the parent is not a PlayerVideoView; this id is passed to NewPlayerInitialize
     * and used in log lines.
     */
    override fun getParentViewId(): Int {
        return if (parent != null && parent is PlayerVideoView) {
            (parent as PlayerVideoView).viewId
        } else 0
    }

    fun getRenderInterval(): Long {
        return renderInterval
    }

    /**
     * Always 0; it is passed as the scale type to NewPlayerSetScaleAble.
     */
    private val readScaleType: Int
        get() = 0

    /**
     * Counts buffered work as queued packets plus decoded frames, with each counted as 0 when
     * there is no decoder.
     */
    override fun getSurplusFrameNum(): Int {
        val packetSize = h264Decode?.NewPlayerGetVideoPacketSize() ?: 0
        val frameSize = h264Decode?.NewPlayerGetVideoFrameSize() ?: 0
        return packetSize + frameSize
    }

    override fun getViewContext(): Context = context

    fun getViewHeight(): Int {
        return height
    }

    fun getViewWidth(): Int {
        return width
    }

    /**
     * pauseRendering is queued so isPaused is written on the GL thread before the superclass
     * detaches. onSurfaceCreated clears the flag when a surface is created again.
     */
    override fun onDetachedFromWindow() {
        AppLogger.logDebug(TagAndTextUtils.tagOf(this), "onDetachedFromWindow()")
        queueEvent {
            myRenderer.pauseRendering()
        }
        super.onDetachedFromWindow()
    }

    override fun onInitDecodeError(
        keyFrame: Boolean,
        channel: Int,
        frameIndex: Int,
        streamID: Int
    ) {
        mPresenter?.setFlip(keyFrame, channel, frameIndex, streamID)
    }

    override fun onInterceptEventMessage(message: Message) {
        mPresenter?.handleEventMessage(message)
    }

    /**
     * Resets both timing measurements so the next stream measures them again, and disables audio
     * until Ready_Render re-enables it.
     */
    override fun onNewPlayerDao() {
        decodeInterval = 0
        renderInterval = 0
        mPresenter?.disableAudio()
    }

    /**
     * Detaches the callbacks and drops the presenter, after which every mPresenter call in this
     * class does nothing. The decoder is not cleaned up here; stopPlayerWindow with clearCallBack
     * does that.
     */
    override fun onPlayerViewDestroy() {
        h264Decode?.setRenderCallBack(null)
        h264Decode?.setNewAppPlayerCallBack(null)
        mPresenter = null
    }

    /**
     * Time of the last throttled redraw in the rendered-frame callback; starting at 0 lets the
     * first notification draw.
     */
    private var mLastRenderFrameTime: Long = 0
    fun onViewLevelToBack() {
        setZOrderOnTop(false)
        setZOrderMediaOverlay(false)
        invalidate()
        AppLogger.logDebug(TagAndTextUtils.tagOf(this), "--------------->onViewLevelToBack surfaceView = ${getParentViewId()}")
        AppLogger.logDebug(TagAndTextUtils.tagOf(this), "--------------->end onViewLevelToBack surfaceView = ${getParentViewId()}")
    }

    fun onViewLevelToFront() {
        setZOrderOnTop(true)
        setZOrderMediaOverlay(true)
        invalidate()
        AppLogger.logDebug(TagAndTextUtils.tagOf(this), "--------------->onViewLevelToFront surfaceView = ${getParentViewId()}")
        AppLogger.logDebug(TagAndTextUtils.tagOf(this), "--------------->end onViewLevelToFront surfaceView = ${getParentViewId()}")
    }

    override fun pausePlayerWindow() {
        AppLogger.logDebug(TagAndTextUtils.tagOf(this), "pausePlayerWindow")
        h264Decode?.NewPlayerPause()
    }

    /**
     * Acts only after a NewPlayerInitialize has run and drawLastFrame() has set the flag.
     */
    override fun performDrawLastFrame() {
        if (playerInitialize && drawLastFrame) {
            h264Decode?.NewPlayerOnDrawLastFrame()
            AppLogger.logDebug("PlayerSurfaceView",
                "PlayerSurface performDrawLastFrame viewId = " + getParentViewId() + " , h264Decode: " + h264Decode)
        }
    }

    override fun playVideoAudioData(avPack: AVPack) {
        h264Decode?.NewPlayerPushAudioPacket(avPack)
    }

    /**
     * Packets with zero width or height are ignored, as is everything before decodeInitComplete.
     * Only keyframes can trigger re-initialization, so a change to 1920x1080 takes effect on the
     * next keyframe. Because videoWidth starts at 0 and stopPlayerWindow resets it to 0, the first
     * keyframe after either always re-initializes.
     */
    override fun playVideoData(avPack: AVPack, forceUseSoftCodec: Boolean, dropAVPackFlag: Int) {
        if (avPack.mIVideoWidth != 0 && avPack.mIVideoHeight != 0) {
            if (!decodeInitComplete.get()) {
                return
            }
            if (avPack.isKeyFrame()) {
                if (videoWidth != avPack.mIVideoWidth || videoHeight != avPack.mIVideoHeight || videoEncodeType != avPack.mIEncodeType || this.forceUseSoftCodec != forceUseSoftCodec || dropFlag != dropAVPackFlag) {
                    AppLogger.logDebug("PlayerSurfaceView", "NewPlayerInitialize index  = " +
                            avPack.mIFrameIndex +
                            " , viewId = " + getParentViewId() + " ," +
                            "h264Decode?.NewPlayerGetVideoFrameSize() = " + h264Decode?.NewPlayerGetVideoFrameSize() +
                            " ," + "h264Decode?.NewPlayerGetVideoPacketSize() = " + h264Decode?.NewPlayerGetVideoPacketSize() +
                            " ," +
                            "videoWidth : " + videoWidth + " ,avPack.m_iVideoWidth:" + avPack.mIVideoWidth +
                            " ,videoHeight : " + videoHeight + " ,avPack.m_iVideoHeight:" + avPack.mIVideoHeight +
                            " ,videoEncodeType : " + videoEncodeType + " ,avPack.m_iEncodeType:" + avPack.mIEncodeType +
                            " ,forceUseSoftCodec : " + this.forceUseSoftCodec + " ,forceUseSoftCodec:" + forceUseSoftCodec +
                            " ,dropFlag : " + dropFlag + " ,dropAVPackFlag:" + dropAVPackFlag)
                    h264Decode?.NewPlayerInitialize(
                        avPack.mIEncodeType,
                        avPack.mIVideoWidth,
                        avPack.mIVideoHeight,
                        forceUseSoftCodec,
                        dropAVPackFlag,
                        getParentViewId()
                    )
                    videoWidth = avPack.mIVideoWidth
                    videoHeight = avPack.mIVideoHeight
                    videoEncodeType = avPack.mIEncodeType
                    this.forceUseSoftCodec = forceUseSoftCodec
                    dropFlag = dropAVPackFlag
                    playerInitialize = true
                    // Audio is disabled after each re-initialization and stays off until
                    // NewAppPlayerCallBack_Ready_Render enables it.
                    mPresenter?.disableAudio()
                }
            }
            h264Decode?.NewPlayerDecodeOneFrame(avPack)
        }
    }

    override fun postRun(block: () -> Any?) {
        runSafely(this, block)
    }

    override fun reDrawCurrentFrame() {
        AppLogger.logDebug("PlayerSurfaceView", "PlayerSurface reDrawCurrentFrame")
        bNeedDraw = true
        requestRender()
    }

    fun requestSurfaceRender() {
        requestRender()
    }

    /**
     * Returns the transform to identity (1, 0, 0) and stops the presenter. onSurfaceCreated calls
     * this on the GL thread.
     */
    fun resetScaleParam() {
        m_translatex = 0.0f
        m_translatey = 0.0f
        m_scale = 1f
        mPresenter?.setRenderMode(RenderMode.RENDER_MODE_NORMAL)
        mPresenter?.stop()
    }

    override fun resumePlayerWindow() {
        AppLogger.logDebug(TagAndTextUtils.tagOf(this), "resumePlayerWindow")
        h264Decode?.NewPlayerResume()
    }

    override fun sendEventMessage(message: Message) {
        if (parent != null && parent is DispatchEventInterface) {
            (parent as DispatchEventInterface).onInterceptEventMessage(message)
        }
    }



    /**
     * clearList only empties the native queues. clearCallBack also detaches the callbacks, frees
     * the decoder and clears decodeInitComplete. It resets width and height so a later decoder is
     * re-initialized on its first keyframe. A new decoder is created only by the next
     * onSurfaceCreated.
     */
    override fun stopPlayerWindow(clearCallBack: Boolean, clearList: Boolean) {
        AppLogger.logDebug("PlayerSurfaceView", "stopPlayerWindow clear = $clearCallBack,clearList = $clearList,playerId = ${getParentViewId()}")
        if (clearList) {
            h264Decode?.ClearAVPacketAndFrameList()
        }
        bNeedDraw = false
        if (clearCallBack) {
            h264Decode?.setRenderCallBack(null)
            h264Decode?.setNewAppPlayerCallBack(null)
            h264Decode?.cleanup()
            h264Decode = null
            decodeInitComplete.getAndSet(false)
            videoWidth = 0
            videoHeight = 0
        }
    }


    /**
     * Only stores the offset; it reaches the decoder when some other request causes onDrawFrame to
     * run.
     */
    fun translateMatrix(x: Float, y: Float) {
        if (h264Decode != null) {
            m_translatex = x
            m_translatey = y
        }
    }

    /**
     * The last surface size seen in onSurfaceChanged, read in onDrawFrame; both are only touched
     * on the GL thread.
     */
    private var surfaceW = 0
    private var surfaceH = 0

    /**
     * gl renderer
     */
    inner class MyRenderer : Renderer {
        private var isPaused = false
        /**
         * Runs in three steps: sync any changed transform, draw if a draw is pending, then call
         * start2 once the surface is larger than 1x1. A pending draw is cleared even when the
         * status is PAUSE, so that request is used up without drawing.
         */
        override fun onDrawFrame(gl: GL10) {
            if (isPaused || !decodeInitComplete.get()) {
                AppLogger.logDebug(TagAndTextUtils.tagOf(this),"onDrawFrame(), isPaused = $isPaused, decodeInitComplete = ${decodeInitComplete.toString()}")
                return
            }
            if (h264Decode != null && (MATRIX_DEFAULT[0] != m_scale || MATRIX_DEFAULT[1] != m_translatex || MATRIX_DEFAULT[2] != m_translatey)) {
                MATRIX_DEFAULT[0] = m_scale
                MATRIX_DEFAULT[1] = m_translatex
                MATRIX_DEFAULT[2] = m_translatey
                h264Decode?.NewPlayerSurfaceMove(m_scale, m_translatex, m_translatey)
            }
            if (h264Decode != null && bNeedDraw) {
                val presenter = mPresenter
                if (presenter != null) {
                    h264Decode?.NewPlayerSetRenderMode(presenter.duration)
                }
                bNeedDraw = false
                if (mPresenter?.playerStatus2 != PlayerStatus.PAUSE) {
                    h264Decode?.NewPlayerOnDrawFrame()
                }
            }
            if (h264Decode != null && surfaceW > 1 && surfaceH > 1) {
                mPresenter?.start2()
            }
        }

        /**
         * Resizes the viewport and the decoder on every call. release is called only when the size
         * actually changes to more than 1x1, for example when 1080x1920 rotates to 1920x1080.
         */
        override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
            AppLogger.logDebug(TagAndTextUtils.tagOf(this),StartupUtils.buildMixedString("PlayerSurface1 Renderer Begin GL2JNIView CTvtAppPlayer onSurfaceChanged \uff0cwidth : ",width," height:","" +
                    ",surfaceW:",height).append(surfaceW).append(",surfaceH:").append(surfaceH).append(",viewId = ").append(getParentViewId()).toString())
            GLES20.glViewport(0, 0, width, height)
            h264Decode?.NewPlayerSizeChanged(width, height)
            val presenter = mPresenter
            if (presenter != null) {
                h264Decode?.NewPlayerSetRenderMode(presenter.duration)
            }
            if (surfaceW != width || surfaceH != height) {
                surfaceW = width
                surfaceH = height
                if (surfaceW > 1 && surfaceH > 1) {
                    mPresenter?.release()
                }
            }
        }

        /**
         * Runs on the GL thread whenever a surface is created. An existing decoder is reused but
         * its graphics are re-initialized with the view size. decodeInitComplete is set last, so
         * packets and draws are accepted only after set-up is done.
         */
        override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
            resetScaleParam()
            if (h264Decode == null) {
                AppLogger.logDebug("PlayerSurfaceView", "onSurfaceCreated H264Decode")
                h264Decode = H264Decode()
                h264Decode?.setRenderCallBack(this@PlayerSurfaceView)
                h264Decode?.setNewAppPlayerCallBack(this@PlayerSurfaceView)
            }
            val width = width
            val height = height
            h264Decode?.NewPlayerInitGraphics(width, height)
            val presenter = mPresenter
            if (presenter != null) {
                h264Decode?.NewPlayerSetRenderMode(presenter.duration)
            }
            h264Decode?.NewPlayerSetScaleAble(false,readScaleType)
            decodeInitComplete.getAndSet(true)
            isPaused = false
        }

        /**
         * Only sets the flag that makes onDrawFrame return early.
         */
        fun pauseRendering() {
            AppLogger.logDebug(TagAndTextUtils.tagOf(this), "pauseRendering()")
            isPaused = true
        }

    }

    /**
     * static object
     */
    companion object{
        var drawLock = ReentrantLock()

    }

}
