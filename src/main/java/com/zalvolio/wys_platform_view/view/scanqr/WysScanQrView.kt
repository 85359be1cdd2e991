/*
 * Hosts a QR scanner as a Flutter platform view whose camera state lives in the shared
 * ScanQrcodeViewManager.instance. Construction releases any capture left there by an earlier view,
 * inflates the capture layout, installs and starts a fresh CaptureManager, and registers a result
 * handler that forwards each scan to Flutter over a pigeon message channel. The host's lifecycle
 * hooks (onBackground, onForeground, onPageShow, onPageHide) drive that shared capture manager,
 * and each becomes a no-op once the disposed flag is set. dispose runs once, tears down the shared
 * capture only if it still belongs to this view, and tells the factory to forget the view id.
 */
package com.zalvolio.wys_platform_view.view.scanqr

import app.util.CommonUtils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner

import databinding.CaptureLayoutBinding

import com.google.zxing.client.android.R
import com.sdk.qrcode.CaptureManager
import com.sdk.qrcode.CaptureNewActivity
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.sdk.qrcode.compose.CloseClickListener
import com.sdk.qrcode.compose.ScanActionClickListener
import com.sdk.qrcode.compose.ScanQrcodeViewManager
import com.sdk.qrcode.compose.TorchClickListener
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.zalvolio.wys_platform_view.callback.WysPlatformViewCallback

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.platform.PlatformView

import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import logging2.AppLogger


import unnamed.ChannelReplyHandler
import unnamed.ScanQrViewFlutterApi

import com.journeyapps.barcodescanner.ScanOptions as ScanIntentBuilder

class WysScanQrView(
    context: Context?,
    viewId: Int,
    flutterApi: ScanQrViewFlutterApi,
    params: Map<String?, Any?>?,
    callback: WysPlatformViewCallback
) : PlatformView {

    internal val TAG = "WysPlatformView"
    private val mContext: Context? = context
    private val mViewId: Int = viewId
    private val mCallback: WysPlatformViewCallback = callback

    private val mParams: Map<String?, Any?>? = params
    /**
     * Set once by dispose and checked by getView, safeRun and every lifecycle hook, so nothing
     * touches the camera after teardown.
     */
    internal val disposed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Holds the FlutterView only between attach and detach or dispose, so its lifecycle owner can
     * be cleared again.
     */
    private var mFlutterView: View? = null
    /**
     * The inflated capture root; dispose compares it by identity to decide whether the shared
     * manager's state is still this view's.
     */
    private var mScanQrView: View? = null

    init {
        val priorityService = ScanQrcodeViewManager.instance

        // The shared manager has one result slot, so the most recently built view receives scan
        // results; dispose clears the slot only while this view still owns the root layout.
        priorityService.onResult = { scanResult ->
            safeRun {
                // The disposed check runs before launching and again inside the coroutine, because
                // the view can be disposed while the launch on the main scope is pending.
                MainScope().launch {
                    safeRun {
                        Log.i(TAG, "scanResult:$scanResult")
                        val data = HashMap<String, Any?>()
                        data["data"] = scanResult.data
                        // Flutter's reply is passed to this no-op callback and ignored.
                        val callback: (Result<Any?>) -> Unit = {}
                        //通过pigeon通道把扫码结果回传给Flutter
                        val suffix = flutterApi.messageChannelSuffix
                        // With suffix "a" the name ends in ".onDataComplete.a"; an empty suffix
                        // leaves the base name unchanged.
                        val channelName =
                            "dev.flutter.pigeon.wys_platform_view.WysScanQrViewFlutterApi.onDataComplete" +
                                if (suffix.isNotEmpty()) ".$suffix" else ""
                        val codec = ScanQrViewFlutterApi.codec
                        // The message is a four-element list: the scan type, two false flags, and
                        // a map whose "data" key carries scanResult.data.
                        BasicMessageChannel<Any?>(flutterApi.binaryMessenger, channelName, codec).send(
                            listOf(scanResult.type, false, false, data),
                            ChannelReplyHandler(0, channelName, callback)
                        )
                    }
                }
            }
        }

        //当前通过PlatformView初始化二维码
        val useContext = if (mContext is ContextWrapper) {
            mContext.baseContext
        } else {
            mContext
        }
        // With a null context nothing is inflated, mScanQrView stays null and getView returns
        // null.
        useContext?.let {
            // Missing or wrongly typed params fall back to an empty code list and an empty source
            // string.
            val supportCodes = (mParams?.get("supportCodes") as? List<Int>) ?: arrayListOf()
            val fromType = mParams?.get("fromType") as? String ?: ""
            val userToken: String = FenveNiaSDK.getInstance().userToken
            val manager = priorityService
            AppLogger.logInfo("ScanQrcodeViewManager", "buildScanQrcodeView supportTypes:$supportCodes, from:$fromType")
            val binding = CaptureLayoutBinding.inflate(LayoutInflater.from(it))
            manager.items = supportCodes
            manager.scanFrom = fromType
            manager.userToken = userToken
            binding.titleText.visibility = View.GONE
            binding.albumButton.visibility = View.GONE
            binding.backButton.visibility = View.GONE

            //已有旧的扫码实例时先释放
            if (manager.rootLayout != null && manager.captureManager != null) {
                AppLogger.logInfo("ScanQrcodeViewManager", "buildScanQrcodeView clear old capture!")
                manager.captureManager?.pauseCameraAndWait()
                manager.captureManager?.onDestroy()
                manager.captureManager?.activity = null
                manager.captureManager = null
            }

            val hasFlash = it.packageManager.hasSystemFeature("android.hardware.camera.flash")
            // The torch is forced off and the shared flag reset only on devices that report a
            // flash; elsewhere the torch flag keeps its previous value.
            if (hasFlash) {
                binding.barcodeView.barcodeView.setTorch(false)
                manager.torchOn = false
            }

            binding.photoLayout.setOnClickListener(ScanActionClickListener(0, manager, it))
            binding.flashlightLayout.setOnClickListener(TorchClickListener(manager, it, binding))
            binding.backButton.setOnClickListener(CloseClickListener())
            binding.titleText.text = CommonUtils.getLocalizedString("SLT_scan_title")
            binding.flashlightText.text = CommonUtils.getLocalizedString("SLT_scan_flashling_text")
            binding.photoText.text = CommonUtils.getLocalizedString("SLT_scan_photo_text")
            // For the "h5Share" source the title switches to a second localized string; the back
            // button is already hidden above.
            if (manager.scanFrom == "h5Share") {
                binding.backButton.visibility = View.GONE
                binding.titleText.text = CommonUtils.getLocalizedString("SLT_scan_title2")
            }

            // Here the intent is only handed to initFromIntent as a carrier of options, including
            // the QR-only format, supported types and user token.
            val scanIntentBuilder = ScanIntentBuilder()
            scanIntentBuilder.setCaptureActivity(CaptureNewActivity::class.java)
            scanIntentBuilder.addExtra("BEEP_ENABLED", true)
            scanIntentBuilder.addExtra("SCAN_ORIENTATION_LOCKED", true)
            scanIntentBuilder.setDesiredBarcodeFormats(Arrays.asList("QR_CODE"))
            scanIntentBuilder.addExtra("scanFrom", manager.scanFrom)
            scanIntentBuilder.addExtra("UserToken", manager.userToken)
            scanIntentBuilder.addExtra("supportTypes", supportCodes.toIntArray())
            val intent = scanIntentBuilder.createScanIntent(it)

            // The manager is stored in the shared manager first, so the configuration steps below
            // reach it through manager.captureManager.
            val captureManager = CaptureManager(it as Activity, binding.barcodeView, true)
            manager.captureManager = captureManager
            captureManager.initFromIntent(intent, null)
            manager.captureManager?.let { capture ->
                capture.showCameraPermissionDialog = false
                capture.cameraPermissionMessage = ""
                // Decoded text goes to manager.handleResult together with the activity.
                capture.barcodeCallback = BarcodeCallback { result -> manager.handleResult(it, result.text) }
            }

            AppLogger.logInfo("ScanQrcodeViewManager", "onStart")
            // decodeSingle followed by onResume is the same sequence as onPageShow, so scanning
            // starts right after construction.
            manager.captureManager?.decodeSingle()
            AppLogger.logInfo("ScanQrcodeViewManager", "onResume")
            manager.captureManager?.onResume()

            //各类型按位或后作为view的tag
            val tagStr = supportCodes.fold(0) { acc, code -> acc or code }.toString()
            AppLogger.logInfo("ScanQrcodeViewManager", "buildScanQrcodeView new view tagStr:$tagStr")
            val root = binding.root
            root.tag = tagStr
            manager.rootLayout = root

            mScanQrView = root
        }

    }

    /**
     * Runs the block only while not disposed; the check and the block are separate steps, so
     * disposal can still happen after the check.
     */
    private fun safeRun(block: Function0<Unit>) {
        if (!this.disposed.get()) {
            block()
        }
    }

    override fun dispose() {
        // compareAndSet lets only the first call run the teardown; later or concurrent calls do
        // nothing.
        val willDispose = this.disposed.compareAndSet(false, true)
        if (willDispose) {
            mFlutterView?.let {
                it.setViewTreeLifecycleOwner(null)
            }
            mFlutterView = null
            //主动销毁
            val priorityService = ScanQrcodeViewManager.instance
            AppLogger.logInfo("ScanQrcodeViewManager", "dispose() qrcodeType:${priorityService.items}")

            //清理view缓存
            priorityService.rootLayout?.findViewById<DecoratedBarcodeView?>(
                R.id.zxing_barcode_scanner
            )

            // If a newer view has already replaced the shared root layout, its capture manager and
            // result handler are left untouched.
            if (priorityService.rootLayout === mScanQrView) {
                priorityService.rootLayout = null
                priorityService.onResult = null


                priorityService.captureManager?.pauseCameraAndWait()
                priorityService.captureManager?.onDestroy()
                priorityService.captureManager?.activity = null
                priorityService.captureManager = null
            }

            //清理Android view缓存
            mScanQrView = null
            // Tells the factory to remove this view id from its map.
            mCallback.onDispose(mViewId)
        }
    }

    override fun getView(): View? {
        // After dispose Flutter receives null instead of the released layout.
        return if (disposed.get()) null else mScanQrView
    }

    //未销毁时返回true
    fun onBackPressed(): Boolean {
        // Returns true until dispose runs, false afterwards.
        return !disposed.get()
    }

    //onPause
    fun onBackground() {
        if (disposed.get()) {
            return
        }
        val priorityService = ScanQrcodeViewManager.instance

        AppLogger.logInfo("ScanQrcodeViewManager", "onPause")
        // Only pauses the camera; the capture manager stays installed so onForeground can resume
        // it.
        priorityService.captureManager?.pauseCameraAndWait()
    }


    //将此 PlatformView 附加到 FlutterView 层时调用。
    override fun onFlutterViewAttached(flutterView: View) {
        super.onFlutterViewAttached(flutterView)

        if (this.disposed.get()) {
            return
        }
        mFlutterView = flutterView

        //把宿主的LifecycleOwner设置到FlutterView的视图树上
        val useContext = if (mContext is ContextWrapper) {
            mContext.baseContext
        } else {
            mContext
        }
        if (useContext != null) {
            try {
                // A context that is not a LifecycleOwner makes the cast throw; the error is logged
                // and attachment continues without an owner.
                flutterView.setViewTreeLifecycleOwner(useContext as LifecycleOwner)
            } catch (e: Throwable) {
                Log.e(TAG, "it as LifecycleOwner failed! $e")
            }
        }
    }

    //将此 PlatformView 从 FlutterView 层移除时调用。
    override fun onFlutterViewDetached() {
        super.onFlutterViewDetached()

        if (this.disposed.get()) {
            return
        }
        // Clears the owner set in onFlutterViewAttached so the detached FlutterView no longer
        // holds the host's LifecycleOwner.
        mFlutterView?.let {
            it.setViewTreeLifecycleOwner(null)
        }
        mFlutterView = null
    }

    //onResume
    fun onForeground() {
        if (disposed.get()) {
            return
        }
        val priorityService = ScanQrcodeViewManager.instance

        AppLogger.logInfo("ScanQrcodeViewManager", "onResume")
        // Resumes without calling decodeSingle again, unlike onPageShow.
        priorityService.captureManager?.onResume()
    }

    //onDestroy
    fun onPageHide() {
        if (disposed.get()) {
            return
        }
        val priorityService = ScanQrcodeViewManager.instance
        AppLogger.logInfo("ScanQrcodeViewManager", "onDestroy")
        priorityService.captureManager?.pauseCameraAndWait()
        // The destroyed manager stays in the shared manager, so a later onPageShow calls
        // decodeSingle and onResume on that same instance.
        priorityService.captureManager?.onDestroy()
    }

    //onStart、onResume
    fun onPageShow() {
        if (disposed.get()) {
            return
        }
        val priorityService = ScanQrcodeViewManager.instance

        AppLogger.logInfo("ScanQrcodeViewManager", "onStart")
        // Same order as at construction: decodeSingle first, then onResume.
        priorityService.captureManager?.decodeSingle()
        AppLogger.logInfo("ScanQrcodeViewManager", "onResume")
        priorityService.captureManager?.onResume()
    }
}
