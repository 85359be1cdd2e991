/*
 * Serves as the base container activity for FlutterBoost pages, keyed by each page's route url,
 * and adds native behavior around them. In onCreate it chooses the requested orientation. For
 * routes in supportOrientationPages or the portrait-enter list, it also starts an orientation
 * listener. Every route gets a first-frame listener that notifies Flutter over a message channel
 * built from the plugin's API. Lifecycle hooks restart the app after a forced kill, hide the
 * keyboard and replay a recent doorbell call. They also route activity and permission results to
 * the QR, face-pick and page-recorder managers.
 */
package com.beldevo.superlive2

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.OrientationEventListener
import android.view.View
import android.view.inputmethod.InputMethodManager
import callbacks.Callback
import callbacks.ResultCallback
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.idlefish.flutterboost.FlutterBoostUtils
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.sdk.qrcode.compose.ScanQrcodeViewManager
import com.sdk.recognize.FacePickManager
import com.sdk.recognize.cons.RecognizeErrorCode
import com.beldevo.superlive2.doorbell.DoorBellManager
import com.beldevo.superlive2.doorbell.bean.DoorBellData
import com.beldevo.superlive2.utils.AppStatusManager
import com.beldevo.superlive2.utils.AppUtils
import com.beldevo.superlive2.utils.CustomFlutterUiDisplayListener
import com.beldevo.superlive2.utils.FlutterPageRecorder
import com.beldevo.superlive2.utils.PerformanceMonitor
import com.zalvolio.wys_platform_tools.WysPlatformToolsPlugin
import io.flutter.plugin.common.BasicMessageChannel
import logging2.AppLogger
import orientation.OrientationHelper
import unnamed.PlatformToolsFlutterApi
import unnamed.PluginReplyHandler
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.Hashtable

open class WysBaseActivity : FlutterBoostActivity() {

    companion object {
        /**
         * Routes allowed to follow the sensor into landscape. onCreate starts the orientation
         * listener for them, handleOrientation requests SCREEN_ORIENTATION_SENSOR only for them,
         * and onDestroy disables the listener for them. Matching is exact string equality on url.
         */
        val supportOrientationPages: Array<String> = arrayOf(
            "video/scene",
            "video/live",
            "video/devicePlayback",
            "video/albumCloudPlayback",
            "base/photoBrowser",
            "base/videoPlayer",
            "message/preview",
            "user/albumDetail"
        )

        const val TAG = "WysBaseActivity"
    }


    /**
     * A doorbell call waiting to be shown. onResume fills it from DoorBellManager only when it is
     * null and the event is under a minute old, and clears it at the end, so a call is acted on at
     * most once per resume.
     */
    var doorBellData: DoorBellData? = null
    @JvmField
    var bBLandscape: Boolean = false;
    /**
     * Initialized only for routes in supportOrientationPages or portraitEnterPages; reading it on
     * other routes throws. That is why onDestroy tests the same two lists before disabling it.
     */
    lateinit var orientationEventListener: OrientationEventListener
    /**
     * Set in onCreate and cleared in onDestroy; its referent is handed to the orientation
     * listener.
     */
    lateinit var weakActivityReference: WeakReference<WysBaseActivity>;
    /**
     * One instance per activity: onCreate sets its first-frame callback and attaches it to the
     * Flutter view, and finishContainer detaches it.
     */
    private var flutterUiDisplayListener: CustomFlutterUiDisplayListener =
        CustomFlutterUiDisplayListener()


    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so a forcibly killed process is restarted before the Flutter
        // container is built; the url is added to the scene text.
        checkAndTryRestartApp("onCreate $url");
        PerformanceMonitor.onActivityCreate(url)
        // Set before super.onCreate so the open animation applies to this activity's entry.
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit)
        super.onCreate(savedInstanceState)
        weakActivityReference = WeakReference(this);

        // Non-sensor call that sets the starting requested orientation from the current
        // configuration. For example, video/live in landscape with auto-rotate on gets SENSOR,
        // while the same route in portrait gets PORTRAIT.
        handleOrientation(0, resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE, false);


        // Routes in neither list register the first-frame listener and return early, leaving
        // orientationEventListener uninitialized and bBLandscape false.
        if (!supportOrientationPages.contains(url) && !WysBasePortraitEnterActivity.portraitEnterPages.contains(
                url
            )
        ) {
            // On the first rendered frame, sends a null message to Flutter; the empty
            // ResultCallback ignores the reply.
            flutterUiDisplayListener.onFlutterUiFirstFrameRendered = Callback {
                val api = WysPlatformToolsPlugin.flutterApi
                if (api != null) {
                    val callback = ResultCallback { }
                    val suffix = api.messageChannelSuffix
                    // A non-empty suffix is appended after a dot, so suffix a gives
                    // ...onFlutterUiFirstFrameRendered.a; an empty suffix leaves the base name.
                    val channelName =
                        "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsFlutterApi.onFlutterUiFirstFrameRendered" +
                                (if (suffix.isNotEmpty()) ".$suffix" else "")
                    BasicMessageChannel<Any?>(api.binaryMessenger, channelName, PlatformToolsFlutterApi.codec)
                        .send(null, PluginReplyHandler(18, channelName, callback))
                }
            }
            FlutterBoostUtils.findFlutterView(window.decorView)
                .addOnFirstFrameRenderedListener(flutterUiDisplayListener)

            return;
        }

        // 获取当前朝向
        val currentOrientation: Int = resources.configuration.orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            bBLandscape = true;
        } else {
            bBLandscape = false;
        }

        val weakObject: WysBaseActivity? = weakActivityReference.get();
        // Enabled here and disabled in onDestroy under the same route test.
        orientationEventListener =
            OrientationListener(this, weakObject)
        orientationEventListener.enable();


        // Same first-frame notification as in the early-return branch above, here for orientation
        // routes.
        flutterUiDisplayListener.onFlutterUiFirstFrameRendered = Callback {
            val api = WysPlatformToolsPlugin.flutterApi
            if (api != null) {
                val callback = ResultCallback { }
                val suffix = api.messageChannelSuffix
                val channelName =
                    "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsFlutterApi.onFlutterUiFirstFrameRendered" +
                            (if (suffix.isNotEmpty()) ".$suffix" else "")
                BasicMessageChannel<Any?>(api.binaryMessenger, channelName, PlatformToolsFlutterApi.codec)
                    .send(null, PluginReplyHandler(18, channelName, callback))
            }
        }
        FlutterBoostUtils.findFlutterView(window.decorView)
            .addOnFirstFrameRenderedListener(flutterUiDisplayListener)
    }

    /**
     * Input method requests are served from the application context instead of this activity;
     * every other service name goes through the activity as usual. onPause gets its
     * InputMethodManager through this path.
     */
    override fun getSystemService(name: String): Any? {
        if (name.equals(Context.INPUT_METHOD_SERVICE))
            return application.getSystemService(name)
        return super.getSystemService(name)
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard tied to the Flutter view's window when the page is paused; this
        // is skipped if no Flutter view is found.
        val view = FlutterBoostUtils.findFlutterView(window.decorView)
        if (view != null) {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
    }


    override fun onResume() {
        super.onResume()

        // Only a fresh event is taken, since eventServerTime is in seconds and is compared against
        // milliseconds. For example, eventServerTime 1000 with now 1030000 ms gives 30000 < 60000,
        // so the stored data is used; at now 1061000 ms it would be dropped.
        if (doorBellData == null) {
            val currentTimeMillis = System.currentTimeMillis()
            AppLogger.logInfo(
                "DorrBellManager",
                "getDoorBellData curTime = " + currentTimeMillis
                        + ", curDoorBellEventServerTime = " + DoorBellManager.eventServerTime
                        + ", curDoorBellData = " + DoorBellManager.doorBellData
            )
            doorBellData = if (currentTimeMillis - DoorBellManager.eventServerTime * 1000 < 60 * 1000) {
                DoorBellManager.doorBellData
            } else null
        }
        if (doorBellData != null) {
            // Without a deviceId the call is skipped entirely, but it is still cleared below.
            val deviceId: String? = doorBellData?.let { it.deviceId }
            if (deviceId != null) {
                val state: Int = doorBellData!!.state
                var deviceName: String? = doorBellData!!.deviceName
                if (deviceName == null) {
                    deviceName = ""
                }
                var msgId: String? = doorBellData!!.msgId
                if (msgId == null) {
                    msgId = ""
                }
                AppLogger.logInfo(
                    "WysBaseActivity",
                    "onResume DoorBellCallState:$state"
                )
                // State 2 answers the call first and, since 2 > 0, then also opens the video talk.
                // Any other positive state only opens it, and zero or negative does nothing. A
                // missing name or msgId is passed as an empty string.
                if (state == 2) {
                    DoorBellManager.answerBell(deviceId, msgId)
                }
                if (state > 0) {
                    DoorBellManager.showVideoTalk(deviceId, deviceName, msgId)
                }
            }
        }
        // Cleared, and the notification cancelled, on every resume whether or not a call was
        // shown.
        doorBellData = null;
        DoorBellManager.cancelNotification()
    }

    override fun onNewIntent(intent: Intent) {
        // Checked before super handles the intent, as in onCreate.
        checkAndTryRestartApp("onNewIntent $url");
        super.onNewIntent(intent)
    }

    override fun finishContainer(result: Map<String, Any>?) {
        super.finishContainer(result)
        // The close animation is applied right after the container finishes; the first-frame
        // listener is then detached from the Flutter view.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit)
        FlutterBoostUtils.findFlutterView(window.decorView)
            .removeOnFirstFrameRenderedListener(flutterUiDisplayListener)
    }


    override fun onBackPressed() {
        FlutterPageRecorder.print()
        // The top FlutterPageRecorder record decides back handling. On the login form, back exits
        // the whole app; a page with disablePopGesture swallows back; any other page, or no
        // record, uses the default pop.
        val lastRecord = FlutterPageRecorder.top()
        if (lastRecord != null && lastRecord!!.pageName == "user/loginForm") {
            AppUtils.exitApp();
            return
        }
        if (lastRecord != null && lastRecord.disablePopGesture) {
            return;
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Same route test as in onCreate, so disable() only runs where orientationEventListener
        // was initialized.
        val orientationPages = supportOrientationPages.contains(url)
                || WysBasePortraitEnterActivity.portraitEnterPages.contains(url)
        if (orientationPages) {
            orientationEventListener.disable();
        }
        weakActivityReference.clear();
        super.onDestroy();
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The Flutter view is hidden while the configuration change is applied. A task posted to
        // the main looper shows it again, and that task runs only after this method returns.
        val view = FlutterBoostUtils.findFlutterView(window.decorView)
        if (view != null) {
            view.setVisibility(View.INVISIBLE)
        }
        super.onConfigurationChanged(newConfig)
        Handler(Looper.getMainLooper()).post { view?.setVisibility(View.VISIBLE) }
        if (!isPausing()) {
            // isl is true only for SCREEN_ORIENTATION_LANDSCAPE or REVERSE_LANDSCAPE; SENSOR and
            // all other values count as not landscape. The helper runs only on API levels above Q,
            // and not while the activity is pausing.
            var isl = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            isl = isl || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            Log.i("Orientation", "onConfigurationChanged, isl:$isl, requestedOrientation:$requestedOrientation");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                OrientationHelper.applyOrientation(this, isl, isl,
                    false, 17);
            }
        }
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Forwards each focus change to Flutter as the one-element list [hasFocus]. Nothing is
        // sent while pausing or when no Flutter API is registered, and the reply is ignored.
        if (!isPausing()) {
            Log.i("WindowFocus", "onWindowFocusChanged, hasFocus:$hasFocus");
            val api = WysPlatformToolsPlugin.flutterApi
            if (api != null) {
                val callback = ResultCallback { }
                val suffix = api.messageChannelSuffix
                val channelName =
                    "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsFlutterApi.onWindowFocusChanged" +
                            (if (suffix.isNotEmpty()) ".$suffix" else "")
                BasicMessageChannel<Any?>(api.binaryMessenger, channelName, PlatformToolsFlutterApi.codec)
                    .send(listOf(hasFocus), PluginReplyHandler(19, channelName, callback))
            }
        }
    }

    /**
     * 检查APP是否被强制杀死并第一时间尝试重启应用.
     */
    fun checkAndTryRestartApp(scene: String = "") {
        if (AppStatusManager.isAPPForceKilled()) {
            AppUtils.restartApp(this, scene)
        }
    }

    /**
     * With fromSensor false it sets the requested orientation. With fromSensor true it only
     * reports the reading to Flutter and leaves the requested orientation unchanged.
     */
    fun handleOrientation(sensorRotation: Int, orientationLandscape: Boolean, fromSensor: Boolean) {
        // Reads the auto-rotate system setting; a missing value defaults to 0, which counts as
        // off.
        val openRotation = Settings.System.getInt(
            contentResolver,
            Settings.System.ACCELEROMETER_ROTATION, 0
        ) == 1

        Log.i(
            "handleOrientation",
            "orientationLandscape:$orientationLandscape, fromSensor:$fromSensor, sensorRotation:$sensorRotation, openRotation:$openRotation url:$url"
        )

        // Sensor readings are forwarded only when auto-rotate is on, cachedFlag is not true and
        // the activity is not pausing. The list holds the landscape flag first, then the rotation
        // as a Long.
        if (fromSensor) {
            if (openRotation) {
                if (WysPlatformToolsPlugin.cachedFlag == true) return;
                if (!isPausing()) {
                    Log.i("Orientation", "onOrientationChangedBySensor, url:$url");
                    val api = WysPlatformToolsPlugin.flutterApi
                    if (api != null) {
                        val callback = ResultCallback { }
                        val suffix = api.messageChannelSuffix
                        val channelName =
                            "dev.flutter.pigeon.wys_platform_tools.WysPlatformToolsFlutterApi.onOrientationChangedBySensor" +
                                    (if (suffix.isNotEmpty()) ".$suffix" else "")
                        BasicMessageChannel<Any?>(api.binaryMessenger, channelName, PlatformToolsFlutterApi.codec)
                            .send(
                                listOf(orientationLandscape, sensorRotation.toLong()),
                                PluginReplyHandler(17, channelName, callback)
                            )
                    }
                }
            }

        } else {
            // SENSOR requires all three conditions: a supportOrientationPages route, auto-rotate
            // on, and landscape now; anything else is locked to PORTRAIT. For example,
            // user/albumDetail with auto-rotate off gets PORTRAIT.
            setRequestedOrientation(if (supportOrientationPages.contains(url) && openRotation && orientationLandscape) ActivityInfo.SCREEN_ORIENTATION_SENSOR else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // The second flag drops the route test, so a route outside the list with
                // auto-rotate on in landscape passes (false, true).
                OrientationHelper.applyOrientation(this, supportOrientationPages.contains(url)
                        && openRotation && orientationLandscape, openRotation && orientationLandscape,
                    false, 17);
            }
        }
    }

    /**
     * The request codes are distinct, so at most one branch below runs. removeRecord at the end
     * runs for every code, including unhandled ones.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 10000) {
            FlutterPageRecorder.pop()
        }

        val manager = ScanQrcodeViewManager.instance

        if (requestCode == 3001) {
            if (resultCode == RESULT_OK) {
                // The decoded text, or null, goes to the scan view manager; a cancelled pick does
                // nothing.
                AlbumQrCodeReader.read(this, data) { manager.handleResult(this, it) }
            }
        }
        val facePick = FacePickManager.sharedInstance

        if (requestCode == 4001) {
            // A cancelled or failed pick reports ALBUM_ERROR with no data. The finally block
            // leaves album mode and fires onStartCallback even if processAlbumImage throws.
            try {
                if (resultCode == RESULT_OK) {
                    facePick.processAlbumImage(this, data)
                } else {
                    facePick.invokeCallback(RecognizeErrorCode.ALBUM_ERROR.code, null)
                }
            } finally {
                if (facePick.albumMode) {
                    facePick.albumMode = false
                    val onStartCallback = facePick.onStartCallback
                    onStartCallback?.invoke()
                }
            }
        }
        FlutterPageRecorder.removeRecord(requestCode)
    }

    /**
     * Reads the QR code of a picture picked from the album (the uri of the pick's result data), for
     * the scan view's pick (request 3001 above) and the scan screen's (CaptureNewActivity).
     */
    object AlbumQrCodeReader {
        /** onText gets the code's text, or null; it is not called where the picture does not decode. */
        fun read(context: Context, data: Intent?, onText: (String?) -> Unit) {
            with(context) {
                // The pick's intent and its uri are asserted non-null with !!, ahead of the try
                // block.
                var uri: Uri = data!!.data!!
                var inputStream: InputStream? = null
                var inputStream2: InputStream? = null
                var bitmap: Bitmap? = null
                try {
                    inputStream = contentResolver.openInputStream(uri)
                    val options = BitmapFactory.Options()
                    // Bounds-only pass: decodeStream returns null here and only fills outWidth and
                    // outHeight. This consumes the stream, so a second stream is opened for the
                    // real decode.
                    options.inJustDecodeBounds = true
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options)
                    var dm: DisplayMetrics = getResources().getDisplayMetrics()
                    // The sample size is the larger of the two ceiled ratios to the screen. A
                    // 4000x3000 image on a 1080x2340 screen gives scaleX = ceil(3000/2340) = 2 and
                    // scaleY = ceil(4000/1080) = 4, so inSampleSize is 4 and the result is about
                    // 1000x750. If both ratios are 1, full size is kept.
                    var scaleX: Int = Math.ceil((options.outHeight.toFloat() / dm.heightPixels).toDouble())
                        .toInt()
                    var scaleY: Int = Math.ceil((options.outWidth.toFloat() / dm.widthPixels).toDouble()).toInt()
                    if (scaleX > 1 || scaleY > 1) {
                        options.inSampleSize = Math.max(scaleX, scaleY)
                    }
                    options.inJustDecodeBounds = false

                    inputStream2 = contentResolver.openInputStream(uri)
                    bitmap = BitmapFactory.decodeStream(inputStream2, null, options)
                } catch (e: java.lang.Exception) {
                    AppLogger.logException(e)
                    bitmap = null
                } finally {
                    try {
                        // Both streams are closed here; an error while closing is only logged.
                        inputStream?.close()
                        inputStream2?.close()
                    } catch (e: IOException) {
                        AppLogger.logException(e)
                    }
                }

                bitmap?.apply {
                    var dr: com.google.zxing.Result? = null
                    try {
                        if (!isRecycled) {
                            var width = this.width
                            var height = this.height
                            val desireSize = 600
                            // Scales so the longer side becomes 600. A 1000x750 bitmap gets ratio
                            // 0.6 and becomes 600x450; a 300x200 picture is enlarged to 600x400.
                            val ratio = desireSize / Math.max(width, height).toFloat()
                            val dmp = this
                            var afterScaledBitmap =
                                Bitmap.createScaledBitmap(dmp, (width * ratio).toInt(), (height * ratio).toInt(), true)
                            // The names are swapped here: height holds the scaled width and width
                            // holds the scaled height. getPixels and RGBLuminanceSource therefore
                            // still receive width before height, and the row stride equals the
                            // width.
                            height = afterScaledBitmap.width
                            width = afterScaledBitmap.height
                            val pixels = IntArray(height * width)
                            afterScaledBitmap.getPixels(pixels, 0, height, 0, 0, height, width)
                            val source = RGBLuminanceSource(height, width, pixels)
                            val binaryBitmap: BinaryBitmap? = BinaryBitmap(HybridBinarizer(source))
                            // Its pixels are already copied into the array, so the scaled bitmap
                            // is released before decoding.
                            afterScaledBitmap.recycle()
                            // Decode hints: UTF-8 text, QR codes only, and the slower, more
                            // thorough search.
                            val hints: MutableMap<DecodeHintType, Any> =
                                Hashtable<DecodeHintType, Any>()
                            hints.put(DecodeHintType.CHARACTER_SET, "utf-8")
                            hints.put(
                                DecodeHintType.POSSIBLE_FORMATS,
                                listOf(BarcodeFormat.QR_CODE)
                            )
                            hints.put(DecodeHintType.TRY_HARDER, true)
                            dr = QRCodeReader().decode(binaryBitmap!!, hints)
                        }
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                        dr = null
                    }
                    // The decoded bitmap is recycled in every case before the result is reported.
                    recycle()

                    val resultString = dr?.text
                    AppLogger.logInfo(
                        "ScanQrcodeViewManager",
                        "bitmap result text:$resultString"
                    )
                    onText(resultString)
                }
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Checked before super restores state, as in onCreate.
        checkAndTryRestartApp("onRestoreInstanceState $url")
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
        deviceId: Int
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults, deviceId)

        val facePick = FacePickManager.sharedInstance
        if (requestCode == 4100) {
            // Only the first result is checked; an empty array, as when the request is
            // interrupted, binds nothing.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                facePick.bindPreview()
            }
        }
    }
}
