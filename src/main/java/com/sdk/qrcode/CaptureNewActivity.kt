/*
 * Runs a camera barcode scanner through a CaptureManager bound to the layout's barcode view, and a
 * photo-picker path that decodes a QR code from a chosen image. Both paths pass the decoded text
 * to another screen and set it as this activity's result. Camera scans always go to
 * WifiStepActivity. Album results open a share URL in a browser with the user token appended, or
 * else go to WifiStepActivity. The QRCodeType and UserToken extras are read once in onCreate, and
 * the manager's lifecycle calls follow the activity's.
 */
package com.sdk.qrcode

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.util.CommonUtils
import com.beldevo.superlive2.WysBaseActivity
import com.google.zxing.client.android.Intents
import databinding.CaptureLayoutBinding
import logging2.AppLogger
import scanner.ScanListener

class CaptureNewActivity : AppCompatActivity() {
    lateinit var binding: CaptureLayoutBinding
    /**
     * Created in onCreate; onResume, onPause and onDestroy forward to it, so reaching them before
     * onCreate has run would throw for an uninitialised lateinit.
     */
    private lateinit var capture: CaptureManager
    private val logTag = "CaptureNewActivity"
    /**
     * Falls back to 1002 when the extra or the intent is missing; only 1003 changes the screen,
     * hiding the album button and swapping the title.
     */
    private var qrCodeType: Int = 1002
    private lateinit var scanLauncher: ActivityResultLauncher<Intent>
    /**
     * Appended to every URL opened by openUrlWithToken; if the UserToken extra is missing it stays
     * empty and the URL ends in an empty token parameter.
     */
    private var userToken: String = ""
    private var lastTime: Long = 0

    /**
     * 屏幕灯是否打开
     */
    private var torchOn = false

    /**
     * 打开url地址并拼上带userToken
     */
    private fun openUrlWithToken(url: String) {
        // The token is joined with a literal ampersand, so a URL ending in ?id=1 with token t
        // becomes ?id=1&token=t. startActivity throws when nothing handles ACTION_VIEW, which is
        // why the caller wraps this in runCatching.
        with(Intent()) {
            action = Intent.ACTION_VIEW
            data = Uri.parse(url + "&token=" + userToken)
            startActivity(this)
        }
    }

    /**
     * 判断扫码内容是否为分享域名下的http(s)地址
     */
    private fun isShareUrl(url: String): Boolean {
        // A parse failure, a missing scheme or a missing host yields false. Scheme and host are
        // lowercased, so matching ignores case. The host must equal the share domain or end with a
        // dot plus it, so a host that only ends with the domain's text, without the dot, is
        // rejected.
        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return false
        val scheme = uri.scheme?.lowercase() ?: return false
        if (scheme != "http" && scheme != "https") return false
        val host = uri.host?.lowercase() ?: return false
        return host == "camera-share.example" || host.endsWith(".camera-share.example")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CaptureLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registered during onCreate, as the activity result API requires before the activity
        // starts. The picked image is read only on RESULT_OK, and the reader's callback gets the
        // decoded text or null.
        scanLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) WysBaseActivity.AlbumQrCodeReader.read(this, result.data) { data ->
                    // The picker's result carries no type. A share URL opens a browser;
                    // everything else, including null data, goes to WifiStepActivity.
                    if (data != null && isShareUrl(data)) {
                        runCatching {
                            // Only plain http is rewritten, because "https:" does not contain
                            // "http:". replace rewrites every occurrence, including any inside the
                            // query.
                            if (data.contains("http:")) {
                                openUrlWithToken(
                                    data.replace(
                                        "http:",
                                        "https:"
                                    )
                                )
                            } else {
                                openUrlWithToken(data)
                            }
                        }.onFailure {
                            // If the launch throws, for example ActivityNotFoundException, it
                            // retries once with the unmodified URL when that is https.
                            if (data.startsWith("https:", ignoreCase = true)) {
                                openUrlWithToken(data)
                            }
                        }
                    } else {
                        val toIntent = Intent(
                            this,
                            WifiStepActivity::class.java
                        )
                        toIntent.putExtra("line", 2)
                        toIntent.putExtra("preData", data)
                        toIntent.putExtra("isScene", true)
                        startActivity(toIntent)
                    }

                    // Runs after either branch, but only on RESULT_OK with a picture that decodes.
                    // Cancelling the picker leaves the scanner open. The code's text is the result.
                    setResult(RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, data))
                    finish()
                }
            }

        qrCodeType = intent?.getIntExtra("QRCodeType", 1002) ?: 1002
        userToken = intent?.getStringExtra("UserToken") ?: ""

        // The torch is switched off at start only when a flash is reported; on other devices
        // torchOn just keeps its false initial value.
        val hasFlash = applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        if (hasFlash) {
            binding.barcodeView.barcodeView.setTorch(false)
            torchOn = false
        }

        binding.titleText.text = CommonUtils.getLocalizedString("SLT_scan_title")
        binding.flashlightText.text = CommonUtils.getLocalizedString("SLT_scan_flashling_text")
        binding.photoText.text = CommonUtils.getLocalizedString("SLT_scan_photo_text")
        if (qrCodeType == 1003) {
            binding.albumButton.visibility = View.GONE
            binding.titleText.text = CommonUtils.getLocalizedString("SLT_scan_title2")
        }

        capture = CaptureManager(this, binding.barcodeView)
        capture.initFromIntent(intent, savedInstanceState)
        capture.showCameraPermissionDialog = false
        capture.cameraPermissionMessage = ""

        // Text wrapped in bindQrCode tags has every tag removed, so
        // "<bindQrCode>AB12</bindQrCode>" becomes "AB12". Otherwise CaptureManager.extractId picks
        // the value, and when that finds nothing preData is empty. Unlike the album path, there is
        // no URL check and the activity is not finished here.
        capture.scanListener = ScanListener { scanResultString ->
            val result = scanResultString.orEmpty()
            val data: String =
                if (result.contains("<bindQrCode>") && result.contains("</bindQrCode>")) {
                    result.replace("<bindQrCode>", "").replace("</bindQrCode>", "")
                } else {
                    CaptureManager.extractId(result) ?: ""
                }
            val intent = Intent(this, WifiStepActivity::class.java)
            intent.putExtra("line", 2)
            intent.putExtra("preData", data)
            intent.putExtra("isScene", true)
            startActivity(intent)
            // The scanned text is this screen's result once it is left.
            setResult(RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, scanResultString))
        }

        binding.backButton.setOnClickListener {
            finish()
        }

        // The flash feature is checked again on every tap. torchOn flips only after setTorch, and
        // the icon's selected state mirrors it.
        binding.flashlightLayout.setOnClickListener {

            AppLogger.logInfo(logTag, "click tvLight torchOn:$torchOn")

            if (!applicationContext.packageManager
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
            ) {
                Toast.makeText(
                    applicationContext,
                    CommonUtils.getLocalizedString("SLT_scan_No_permission"),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            if (!torchOn) {
                binding.barcodeView.barcodeView.setTorch(true)
            } else {
                binding.barcodeView.barcodeView.setTorch(false)
            }
            torchOn = !torchOn
            binding.torchIcon.isSelected = torchOn
        }
        binding.photoLayout.setOnClickListener {
        }

        // The picked image comes back through scanLauncher, not through onActivityResult.
        binding.albumButton.setOnClickListener {
            val pickImage =
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            pickImage.type = "image/*"

            // Replaces the current VM policy with one built from an empty builder, so no VM-level
            // StrictMode checks are active while the picker is launched.
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
            scanLauncher.launch(pickImage)
        }
        // Called only after the scan listener and all click handlers are in place.
        capture.decodeSingle()
    }


    override fun onResume() {
        super.onResume()
        capture.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture.pauseCameraAndWait()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 250 is handled, and only the first grant result is read. An empty
        // array, as when the request is interrupted, counts as a denial and is only logged.
        if (requestCode == 250) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AppLogger.logError(logTag, "RequestPermissions failed:$requestCode")
            } else {
                // 相机权限授予后恢复预览
                binding.barcodeView.barcodeView.resume()
            }
        }
    }

}
