package com.sdk.bugreport

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.zalvolio.sdk.language.StringResources
import app.util.TagAndTextUtils
import android.util.Log
import app.media2.MediaHelper

class ShareQRCodeAction(private val activity: LogQRCodeActivity, private val fileName: String) : () -> Unit {

    override fun invoke() {
        // A null URI stops here, before anything is written or shared.
        val uri = MediaHelper.saveImageToAlbum(activity, activity.imageFolder, fileName) ?: return
        activity.writeBitmapToUri(uri)
        // Prefer the localized text, falling back to the bundled string resource
        val fallbackTitle: String? = activity.resources.getString(R.string.bugreport_share_pic)
        // With an empty default, an empty result means there is no localized title, so the string
        // resource is used instead.
        var title = TagAndTextUtils.localizedOr(StringResources.SLTBugreportSharePic, "")
        if (title.isEmpty()) {
            title = fallbackTitle ?: "SLTBugreportSharePic"
        }

        // Share the saved image through the system chooser
        val context = activity
        val contentType = "image/*"
        val shareUri: Uri? = uri
        val shareText: String? = null
        val componentPackageName: String? = null
        val componentClassName: String? = null
        if (context == null) {
            Log.e("Share2", "activity is null.")
            return
        }
        if (TextUtils.isEmpty(contentType)) {
            Log.e("Share2", "Share content type is empty.")
            return
        }
        if ("text/plain" == contentType) {
            if (TextUtils.isEmpty(shareText)) {
                Log.e("Share2", "Share text context is empty.")
                return
            }
        } else if (shareUri == null) {
            Log.e("Share2", "Share file path is null.")
            return
        }
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Both component values are null, so the intent is never pinned to one app.
        if (!TextUtils.isEmpty(componentPackageName) && !TextUtils.isEmpty(componentClassName)) {
            intent.component = ComponentName(componentPackageName!!, componentClassName!!)
        }
        intent.type = contentType
        val shareIntent: Intent? = when (contentType) {
            "audio/*", "*/*", "video/*", "image/*" -> {
                intent.putExtra(Intent.EXTRA_STREAM, shareUri)
                // Lets the receiving app read the content URI without holding storage permission
                // itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                Log.i("Share2", "Share uri: " + shareUri.toString())
                intent
            }
            "text/plain" -> {
                intent.putExtra(Intent.EXTRA_TEXT, shareText)
                intent
            }
            else -> {
                Log.e("Share2", "$contentType is not support share type.")
                null
            }
        }
        if (shareIntent == null) {
            Log.e("Share2", "shareBySystem cancel.")
        } else {
            val chooser = Intent.createChooser(shareIntent, title)
            // With no matching app, the share is skipped without any log entry.
            if (chooser.resolveActivity(context.packageManager) != null) {
                try {
                    // A failure to start the chooser is logged, not rethrown.
                    context.startActivity(chooser)
                } catch (e: Exception) {
                    Log.e("Share2", "", e)
                }
            }
        }
    }
}
