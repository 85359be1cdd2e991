/*
 * Drives a barcode scan screen for an activity: it reads scan options from the launching intent,
 * locks the screen orientation, opens the camera once permission is granted, and sorts decoded
 * text into one of the supported type codes. The activity forwards its lifecycle calls here, and
 * classifyScanResult needs initFromIntent to have run first, because that is where supportedTypes
 * is set. decodeSingle starts one decode, and its result reaches barcodeCallback. The activity,
 * the barcode view, the beep manager, the inactivity timer and a handler are shared by all
 * methods. The destroyed and pendingFinish flags keep error dialogs from opening while the screen
 * is closing.
 */
package com.sdk.qrcode;

import com.google.zxing.client.android.BeepManager;
import com.google.zxing.client.android.InactivityTimer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.client.android.R;

import com.beldevo.superlive2.utils.DialogClickListener;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraSettings;

import scanner.CancelListener;
import scanner.CaptureTask;
import scanner.ScanListener;
import scanner.StateListener;

import decode.DecodeFormats;

import callbacks.CaptureCallback;

import logging2.AppLogger;

import unnamed.TextUtils2;


public final class CaptureManager
{
    public static final int NO_FLAGS = 0;

    /**
     * Bound to the looper of the thread that builds the manager; it runs the TIMEOUT task and is
     * emptied in onDestroy.
     */
    public final Handler handler;
    /**
     * When true, closeAndFinish leaves the activity open.
     */
    public final boolean finishWhenClosed;
    /**
     * Type codes that classifyScanResult may return; this is null until initFromIntent sets it.
     */
    public int[] supportedTypes;

    public Activity activity;
    public final DecoratedBarcodeView decoratedBarcodeView;
    /**
     * A value of -1 means no lock has been chosen yet; otherwise it holds an ActivityInfo screen
     * orientation, either restored from the saved bundle or inferred in initFromIntent.
     */
    public int savedOrientation = -1;
    public boolean barcodeImageEnabled = false;
    public ScanListener scanListener;
    public final BeepManager beepManager;
    public final InactivityTimer inactivityTimer;
    /**
     * Keeps onResume from asking for the camera permission more than once per manager, even if the
     * user declines.
     */
    public boolean permissionRequested;

    public boolean showCameraPermissionDialog = true;
    public String cameraPermissionMessage = "";

    /**
     * Set by onDestroy; together with pendingFinish it stops showErrorDialog from opening a dialog
     * on a closing screen.
     */
    public boolean destroyed = false;

    /**
     * Set in onPause when the camera is still open at pause time.
     */
    public boolean pendingFinish = false;

    public CaptureManager(
            Activity activity, DecoratedBarcodeView barcodeView)
    {
        // Defaults finishWhenClosed to false, so closeAndFinish finishes the activity.
        this(activity, barcodeView, false);
    }

    public CaptureManager(
            Activity activity, DecoratedBarcodeView barcodeView, boolean finishWhenClose)
    {
        StateListener listener = new StateListener(this, 1);

        this.permissionRequested = false;
        this.activity = activity;
        this.finishWhenClosed = finishWhenClose;
        this.decoratedBarcodeView = barcodeView;
        barcodeView.getBarcodeView().addStateListener(listener);

        // The no-argument Handler uses the current thread's looper, so the manager must be built
        // on a looper thread such as the UI thread.
        handler = new Handler();
        inactivityTimer = new InactivityTimer(activity, new CaptureTask(this, 0));
        beepManager = new BeepManager(activity);
    }

    // 定义正则表达式
    private static final String ID_REGEX = "(?:<points>)?([a-zA-Z0-9]{32})(?:<\\/points>)?"; // 匹配32位字母数字
    private static final String SN_REGEX = "^[a-zA-Z0-9]{1,128}$"; // 匹配1-128位字母数字
    /**
     * Type code returned for serial-number style results; it is also the default for the
     * QRCodeType extra.
     */
    private static final int QRCODE_SCAN_P2P = 1002;

    /**
     * 提取结果中的ID
     * (?:<points>)?([a-zA-Z0-9]{32})(?:<\\/points>)?
     *
     * @param result 结果
     * @return String
     */
    public static String extractId(String result)
    {
        if (result == null || result.isEmpty())
        {
            return null;
        }

        // find() searches anywhere in the text and both tags are optional. So a tagged
        // 32-character code yields those 32 characters, and a bare 40-character alphanumeric run
        // yields its first 32.
        Matcher matcher = Pattern.compile(ID_REGEX).matcher(result);
        if (matcher.find() && matcher.groupCount() >= 1)
        {
            return matcher.group(1);
        }

        return null;
    }

    /**
     * 判断传入的结果字符串属于哪种支持的二维码类型
     *
     * @param result 待检查的结果字符串
     * @return 匹配到的类型码, 未匹配则返回 -1
     */
    public final int classifyScanResult(String result)
    {
        // Requires supportedTypes to be set (from the "supportTypes" or "QRCodeType" extra in initFromIntent) and
        // result to be non-null. Only the ID check tolerates a null result.
        List<Integer> supportList = Arrays.stream(this.supportedTypes).boxed().collect(Collectors.toList());

        // 32-character ID, optionally wrapped in <points>
        String extractedId = extractId(result);
        // The checks run in a fixed order and the first supported match wins. For example, with
        // supportedTypes {1006, 1002}, a bare 32-character alphanumeric code returns 1006 even
        // though it also matches SN_REGEX.
        if (extractedId != null)
        {
            if (supportList.contains(1006))
            {
                return 1006;
            }
        }

        // Serial number keywords, <sn> tags or a plain alphanumeric code
        boolean containsP2PKeywords = result.contains("vendor") && result.contains("sn");
        boolean containsSnTags = result.contains("<sn>") && result.contains("</sn>");
        Pattern snPattern = Pattern.compile(SN_REGEX);
        Matcher snMatcher = snPattern.matcher(result);
        boolean matchesSnRegex = snMatcher.matches();

        // For example, "AB12" matches SN_REGEX and returns 1002 when 1002 is supported; otherwise
        // it falls through to the later checks. The keyword and tag tests are plain substring
        // checks, so any text holding both "vendor" and "sn" qualifies.
        if ((containsP2PKeywords || containsSnTags || matchesSnRegex) && supportList.contains(QRCODE_SCAN_P2P))
        {
            return QRCODE_SCAN_P2P;
        }

        // HTTP(S) URL
        if ((result.toUpperCase().startsWith("HTTP://") || result.toUpperCase().startsWith("HTTPS://")) && supportList.contains(1004))
        {
            return 1004;
        }

        // type/data payload
        if (result.contains("type") && result.contains("data") && supportList.contains(1005))
        {
            // This is a substring test only: any text containing both words anywhere returns 1005.
            return 1005;
        }

        // <bindQrCode> payload
        if (result.contains("<bindQrCode>") && result.contains("</bindQrCode>") && supportList.contains(1007))
        {
            return 1007;
        }

        // If no match is found, return -1
        return -1;
    }

    // 从Activity传递进来的参数进行判断，做相应的显示及功能
    public final void initFromIntent(Intent intent, Bundle bundle) {
        Activity activity = this.activity;

        // Without an activity nothing is configured, and supportedTypes stays unset.
        if (activity == null)
        {
            AppLogger.logError("b", "activity is null l");
            return;
        }

        // The scan screen opened from a route names its one type as "QRCodeType" (1002 by default).
        int[] supportTypes = intent.getIntArrayExtra("supportTypes");
        // A supportTypes array takes precedence; otherwise the single QRCodeType extra is wrapped,
        // so an intent carrying neither yields {1002}.
        this.supportedTypes = supportTypes != null ? supportTypes : new int[]{intent.getIntExtra("QRCodeType", QRCODE_SCAN_P2P)};

        // 确保当前屏幕在使用二维码时不会自动锁定
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Set up orientation locking, inferring the current portrait/landscape orientation
        if (bundle != null) {
            // A lock saved across recreation is reused instead of being inferred from the current
            // rotation.
            savedOrientation = bundle.getInt("SAVED_ORIENTATION_LOCK", -1);
        }
        if (intent.getBooleanExtra("SCAN_ORIENTATION_LOCKED", true)) {
            Activity activity2 = this.activity;
            if (activity2 == null) {
                AppLogger.logError("b", "activity is null");
            } else {
                // Configuration orientation 2 is landscape and 1 is portrait, and rotation 0 to 3
                // counts quarter turns. For example, landscape at rotation 3 gives reverse
                // landscape, portrait at rotation 2 gives reverse portrait, and an undefined
                // orientation falls back to landscape.
                if (savedOrientation == -1) {
                    int rotation = activity2.getWindowManager().getDefaultDisplay().getRotation();
                    int orientation = this.activity.getResources().getConfiguration().orientation;

                    if (orientation == 2) { // 横屏
                        if (rotation == 0 || rotation == 1) {
                            savedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        } else {
                            savedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        }
                    } else if (orientation == 1) { // 竖屏
                        if (rotation == 0 || rotation == 3) {
                            savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        } else {
                            savedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        }
                    } else {
                        savedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                }
                activity2.setRequestedOrientation(savedOrientation);
            }
        }

        // Decoder options are read only for the standard ZXing scan action; other intents keep the
        // view's current decoder and camera settings.
        if ("com.google.zxing.client.android.SCAN".equals(intent.getAction())) {
            DecoratedBarcodeView decoratedBarcodeView = this.decoratedBarcodeView;

            // Decode formats from SCAN_FORMATS, falling back to the formats of SCAN_MODE
            String scanFormats = intent.getStringExtra("SCAN_FORMATS");
            List<String> formatNames = null;
            if (scanFormats != null) {
                formatNames = Arrays.asList(DecodeFormats.FORMAT_SEPARATOR.split(scanFormats));
            }
            String scanMode = intent.getStringExtra("SCAN_MODE");
            Set<BarcodeFormat> decodeFormats = null;
            boolean formatsParsed = false;
            if (formatNames != null) {
                Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
                // One unknown name discards the whole list, because valueOf throws mid-loop. A
                // list naming QR_CODE plus an unknown format therefore falls back to the SCAN_MODE
                // formats, and with no SCAN_MODE, decodeFormats stays null.
                try {
                    for (String formatName : formatNames) {
                        formats.add(BarcodeFormat.valueOf(formatName));
                    }
                    decodeFormats = formats;
                    formatsParsed = true;
                } catch (IllegalArgumentException e) {
                    // Unknown format name: fall back to the scan mode
                }
            }
            if (!formatsParsed && scanMode != null) {
                decodeFormats = DecodeFormats.FORMATS_FOR_MODE.get(scanMode);
            }

            // Decode hints passed as intent extras
            Map<DecodeHintType, Object> decodeHints = null;
            Bundle extras = intent.getExtras();
            if (extras != null && !extras.isEmpty()) {
                decodeHints = new EnumMap<>(DecodeHintType.class);
                for (DecodeHintType hintType : DecodeHintType.values()) {
                    // Extras are matched by hint enum name. Character set and formats are skipped
                    // here because they reach DefaultDecoderFactory separately, through
                    // characterSet and decodeFormats.
                    if (hintType != DecodeHintType.CHARACTER_SET && hintType != DecodeHintType.NEED_RESULT_POINT_CALLBACK
                            && hintType != DecodeHintType.POSSIBLE_FORMATS) {
                        String hintName = hintType.name();
                        if (extras.containsKey(hintName)) {
                            Object hintData = extras.get(hintName);
                            // Void-typed hints are flags, so the key's presence alone sets TRUE:
                            // an extra named TRY_HARDER enables it whatever its value. Any other
                            // value must be an instance of the hint's value type, or it is logged
                            // and dropped.
                            if (hintType.getValueType().equals(Void.class)) {
                                decodeHints.put(hintType, Boolean.TRUE);
                            } else if (hintType.getValueType().isInstance(hintData)) {
                                decodeHints.put(hintType, hintData);
                            } else {
                                Log.w("e", "Ignoring hint " + hintType + " because it is not assignable from " + hintData);
                            }
                        }
                    }
                }
                Log.i("e", "Hints from the Intent: " + decodeHints);
            }

            CameraSettings cameraSettings = new CameraSettings();
            if (intent.hasExtra("SCAN_CAMERA_ID")) {
                int cameraId = intent.getIntExtra("SCAN_CAMERA_ID", -1);
                // Negative ids, including the -1 default, leave the camera choice to
                // CameraSettings.
                if (cameraId >= 0) {
                    cameraSettings.setRequestedCameraId(cameraId);
                }
            }
            if (intent.hasExtra("TORCH_ENABLED") && intent.getBooleanExtra("TORCH_ENABLED", false)) {
                decoratedBarcodeView.getBarcodeView().setTorch(true);
            }
            String promptMessage = intent.getStringExtra("PROMPT_MESSAGE");
            if (promptMessage != null) {
                decoratedBarcodeView.setStatusText(promptMessage);
            }
            // SCAN_TYPE and CHARACTER_SET go, together with the formats and hints, into the
            // decoder factory set on the inner view.
            int scanType = intent.getIntExtra("SCAN_TYPE", 0);
            String characterSet = intent.getStringExtra("CHARACTER_SET");
            decoratedBarcodeView.getBarcodeView().setCameraSettings(cameraSettings);
            decoratedBarcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(decodeFormats, decodeHints, characterSet, scanType));
        }

        // The beep stays on unless the intent explicitly disables it.
        if (!intent.getBooleanExtra("BEEP_ENABLED", true)) {
            beepManager.setBeepEnabled(false);
        }

        // Only an explicit extra changes the dialog settings; a missing message becomes the empty
        // string.
        if (intent.hasExtra("SHOW_MISSING_CAMERA_PERMISSION_DIALOG")) {
            boolean showDialog = intent.getBooleanExtra("SHOW_MISSING_CAMERA_PERMISSION_DIALOG", true);
            String dialogMessage = intent.getStringExtra("MISSING_CAMERA_PERMISSION_DIALOG_MESSAGE");
            this.showCameraPermissionDialog = showDialog;
            this.cameraPermissionMessage = dialogMessage != null ? dialogMessage : "";
        }

        // The timeout task is posted on the handler, so the removeCallbacksAndMessages call in
        // onDestroy drops it if it has not run yet.
        if (intent.hasExtra("TIMEOUT")) {
            handler.postDelayed((Runnable) new CaptureTask(this, 1),
                    intent.getLongExtra("TIMEOUT", 0L));
        }

        if (intent.getBooleanExtra("BARCODE_IMAGE_ENABLED", false)) {
            this.barcodeImageEnabled = true;
        }
    }


    public final boolean isValidQRCode(String result)
    {
        AppLogger.logInfo("b", TextUtils2.concatStrings("validQRCode result:", result));

        // Any positive type code counts as valid; -1 means no supported type matched the text.
        int typetag = classifyScanResult(result);
        if (typetag <= 0)
            return false;

        return true;
    }

    // Receives the decode results of the barcode view
    public BarcodeCallback barcodeCallback = new CaptureCallback(this, 10);

    public final void onResume() {
        // 打开摄像头
        if (activity == null) {
            AppLogger.logError("b", "activity is null ");
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == 0) {
            // 如果已经有摄像头权限，打开摄像头
            decoratedBarcodeView.getBarcodeView().resume();
        }
        else if (!permissionRequested) {
            // Request code 250 identifies the camera permission result in the activity. After one
            // request, a denied permission leaves the camera closed on later resumes.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 250);
            permissionRequested = true;
        }
        // 初始化计时器
        // Registers the battery receiver once and restarts the five minute inactivity delay on
        // every resume.
        inactivityTimer.start();
    }

    /**
     * Call from the activity's onPause()
     */
    public final void onPause() {
        CameraInstance cameraInstance =
                this.decoratedBarcodeView.getBarcodeView().getCameraInstance();
        // A camera still open at pause time sets pendingFinish, which blocks error dialogs. An
        // instance that is already closed finishes the activity through closeAndFinish, and a
        // missing instance does neither.
        if (cameraInstance != null && !cameraInstance.isCameraClosed()) {
            this.pendingFinish = true;
        } else if (cameraInstance != null) {
            this.closeAndFinish();
        }
        // The view is paused and the timer cancelled in every case.
        this.decoratedBarcodeView.getBarcodeView().pause();
        this.inactivityTimer.cancel();
    }


    public final void decodeSingle() {
        // The view wraps the callback so possible result points reach its viewfinder, sets the
        // single decode mode and starts decoding.
        this.decoratedBarcodeView.decodeSingle(this.barcodeCallback);
    }

    /**
     * Displays an informative message to the user, with an OK button and OnCancel listener.
     * @param message The message to display
     */
    public final void showErrorDialog(String message) {
        if (this.activity == null || this.activity.isFinishing()) return;

        // Skipped while destroying or after a pause with an open camera, so no dialog is attached
        // to a closing activity.
        if (this.destroyed || this.pendingFinish) return;

        // An empty message shows the generic camera framework error string instead.
        String stringToDisplay = message.isEmpty() ? this.activity.getString(R.string.zxing_msg_camera_framework_bug) : message;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(this.activity.getString(R.string.zxing_app_name));
        builder.setMessage(stringToDisplay);
        builder.setPositiveButton(R.string.zxing_button_ok, new DialogClickListener(this, 1));
        builder.setOnCancelListener(new CancelListener(this));
        builder.show();
    }


    /**
     * call the activity's finish() method only when finishWhenClosed is false
     */
    public final void closeAndFinish() {
        if (this.finishWhenClosed) return;

        Activity currentActivity = this.activity; // Use local variable
        if (currentActivity == null) {
            return;
        }
        currentActivity.finish();
    }

    public final void onDestroy() {
        this.destroyed = true;
        this.inactivityTimer.cancel();
        // Passing null removes every pending runnable and message, including the TIMEOUT task.
        this.handler.removeCallbacksAndMessages(null);
    }

    public final void pauseCameraAndWait() {
        this.inactivityTimer.cancel();

        BarcodeView barcodeView = this.decoratedBarcodeView.getBarcodeView();

        // The instance is fetched before pause so the loop below can poll that same instance
        // afterwards.
        CameraInstance cameraInstance = barcodeView.getCameraInstance();
        barcodeView.pause();

        // The camera closes asynchronously; wait up to 2 seconds for it
        long i = System.nanoTime();
        // Polls every millisecond for at most 2,000,000,000 ns (2 s), blocking the calling thread;
        // a null instance returns at once.
        while (cameraInstance != null && !cameraInstance.isCameraClosed() && System.nanoTime() - i <= 2000000000L) {
            try {
                Thread.sleep(1L);
            } catch (InterruptedException unused) {
                // Restores the interrupt flag and stops waiting early.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
