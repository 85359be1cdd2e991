/*
 * Shows a log entry's ID as a QR code next to its creation time, and writes a time-stamped JPEG
 * copy of that code to a given content URI. onCreate reads the logInfo extra, encodes logId with
 * ZXing, renders the matrix into qrCodeBitmap and attaches the click listeners.
 * withStoragePermission runs a callback once storage access is settled, keeping any RxPermissions
 * subscription in disposable so onDestroy can release it. writeBitmapToUri relies on onCreate
 * having set qrCodeBitmap and logInfo first.
 */
package com.sdk.bugreport

import android.Manifest
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import androidx.core.content.ContextCompat
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.sdk.bugreport.db.LogInfo
import com.sdk.bugreport.view.setBugreportStatusBarColor
import com.sdk.bugreport.view.setBugreportTranslucent
import com.zalvolio.sdk.language.StringResources
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.disposables.Disposable
import app.util4.ImageUtils
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.Hashtable

class LogQRCodeActivity : AppCompatActivity() {
    private lateinit var qrCodeView: ImageView
    private lateinit var logTimeView: TextView
    private lateinit var leftButtonView: ImageView
    private lateinit var saveQrCodeView: TextView
    private lateinit var shareQrCodeView: TextView
    /**
     * Plain QR code without the time stamp; it is set once in onCreate, and writeBitmapToUri draws
     * only on a copy of it.
     */
    lateinit var qrCodeBitmap: Bitmap
    var logInfo: LogInfo? = null

    /**
     * Holds the latest permission-request subscription; each withStoragePermission call below API
     * 33 replaces it, and onDestroy disposes whichever one is current.
     */
    var disposable: Disposable? = null
    private lateinit var rxPermissions: RxPermissions

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rxPermissions = RxPermissions(this)
        setContentView(R.layout.bugreport_activity_log_qrcode)
        setBugreportTranslucent(
            darkMode = BugreportManager.sharedPreferences.getBoolean(
                "darkMode", false
            )
        )
        setBugreportStatusBarColor(ContextCompat.getColor(this, R.color.bugreport_status_bar_color))
        logInfo = intent.getParcelableExtra("logInfo")

        qrCodeView = findViewById<ImageView>(R.id.iv_log_qrcode).apply { isFocusable = false }
        logTimeView = findViewById(R.id.tv_log_time)
        leftButtonView = findViewById(R.id.iv_left_log)
        saveQrCodeView = findViewById(R.id.tv_save_qrcode)
        shareQrCodeView = findViewById(R.id.tv_share_qrcode)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvLogHint = findViewById<TextView>(R.id.tv_log_hint)
        tvTitle.text = app.util.TagAndTextUtils.localizedOr(
            StringResources.SLTBugreportCommonBugreport,
            tvTitle.text.toString()
        )
        tvLogHint.text = app.util.TagAndTextUtils.localizedOr(
            StringResources.SLTBugreportLogDetailRemind,
            tvLogHint.text.toString()
        )

        logTimeView.text = ImageUtils.formatDateTime(logInfo?.createTime)
        val contents = logInfo?.logId
        // Level H lets the code still be read with about 30% of it damaged; UTF-8 keeps non-ASCII
        // IDs intact.
        val hints = Hashtable<EncodeHintType, Any?>().apply {
            put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
            put(EncodeHintType.CHARACTER_SET, "utf-8")
        }
        val matrix = try {
            // A width and height of 0 let ZXing size the matrix to the code plus its default quiet
            // zone, so each module becomes one pixel. A null or empty logId makes encode throw;
            // any non-WriterException is rewrapped, and both escape onCreate.
            QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, 0, 0, hints)
        } catch (e: WriterException) {
            throw e
        } catch (e: Exception) {
            throw WriterException(e)
        }
        val m2Width = matrix.width
        val m2Height = matrix.height
        // Row-major pixel buffer: module (x, y) sits at y * width + x, so (3, 2) in a 29-wide
        // matrix is index 61.
        val pixels2 = IntArray(m2Width * m2Height)
        for (y in 0 until m2Height) {
            val offset = y * m2Width
            for (x in 0 until m2Width) {
                pixels2[offset + x] = if (matrix.get(x, y))
                    Color.BLACK else Color.WHITE
            }
        }
        val m2Bitmap = Bitmap.createBitmap(m2Width, m2Height, Bitmap.Config.ARGB_8888).apply {
            setPixels(pixels2, 0, m2Width, 0, 0, m2Width, m2Height)
        }
        qrCodeBitmap = m2Bitmap
        qrCodeView.setImageBitmap(qrCodeBitmap)

        leftButtonView.setOnClickListener(ActivityClickListener(this, 2))

        // The intent must carry a logInfo extra, or this throws. Both listeners below get this
        // same createTime-based name.
        val fileName = logInfo!!.createTime.toString()
        shareQrCodeView.setOnClickListener(
            LogQRClickListener(
                this,
                fileName = fileName,
                1
            )
        )
        saveQrCodeView.setOnClickListener(
            LogQRClickListener(
                this,
                fileName = fileName,
                0
            )
        )
    }

    /**
     * Folder name that the save and share actions pass to MediaHelper.saveImageToAlbum.
     */
    val imageFolder: String = "logQrcodeImage"


    override fun onDestroy() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        super.onDestroy()
    }

    fun withStoragePermission(callback: () -> Unit) {
        val permissions = mutableListOf<String>()
        // On API 33 and above no permission is requested and the callback runs at once.
        if (Build.VERSION.SDK_INT >= 33) {
            callback.invoke()
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)

            // requestEach emits a separate result for each of the two permissions, and each result
            // goes to PermissionResultConsumer together with the callback.
            disposable = rxPermissions.requestEach(*permissions.toTypedArray())
                .subscribe(PermissionResultConsumer(callback, this))
        }
    }


    fun writeBitmapToUri(selectUri: Uri) {
        val source = qrCodeBitmap
        val text = ImageUtils.formatDateTime(logInfo?.createTime)
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(this@LogQRCodeActivity, R.color.bugreport_common_text_black)
            textSize = 12f
        }
        val bounds = Rect()
        textPaint.getTextBounds(text, 0, text.length, bounds)
        // Stamp the log time centred at the top of a copy of the QR code
        var bitmapWithText: Bitmap? = null
        try {
            val config = source.config
            textPaint.isDither = true
            textPaint.isFilterBitmap = true
            // Canvas needs a mutable bitmap, hence the copy with mutable set to true; a null
            // config falls back to ARGB_8888.
            val copy = source.copy(config ?: Bitmap.Config.ARGB_8888, true)
            bitmapWithText = copy
            // x centres the text: a 200 px wide bitmap and 80 px wide text give 100 - 40 = 60. y
            // is the baseline, set to the text height, so the glyphs sit just below the top edge.
            Canvas(copy).drawText(
                text,
                source.width / 2f - bounds.width() / 2f,
                bounds.height().toFloat(),
                textPaint
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val stampedBitmap = bitmapWithText!!
        var stream: OutputStream? = null
        try {
            val outputStream = ByteArrayOutputStream()
            // The bitmap is encoded to JPEG at quality 100 in memory, then written to the URI in a
            // single write.
            stampedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            val bytes = outputStream.toByteArray()
            val target = contentResolver.openOutputStream(selectUri)!!
            stream = target
            target.write(bytes)
            target.flush()
            target.close()
            // Clear the pending flag so the saved image becomes visible
            ContentValues().apply {
                put(MediaStore.Images.Media.IS_PENDING, 0)
                contentResolver.update(selectUri, this, null, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            stream?.close()
        }
    }
}
