/*
 * Saves the QR code into the activity's album folder, lets the activity stamp the time on it and
 * write it, then shows a localized or fallback success toast. A null URI from MediaHelper ends it
 * silently, with no toast.
 */
package com.sdk.bugreport

import android.widget.Toast
import com.zalvolio.sdk.language.StringResources
import app.util.TagAndTextUtils
import app.media2.MediaHelper

class SaveQRCodeAction(private val activity: LogQRCodeActivity, private val fileName: String) : () -> Unit {


    override fun invoke() {
        val uri = MediaHelper.saveImageToAlbum(activity, activity.imageFolder, fileName) ?: return
        activity.writeBitmapToUri(uri)
        // Prefer the localized text, falling back to the bundled string resource
        val fallbackText: String? = activity.resources.getString(R.string.bugreport_saved_success)
        val localizedText = TagAndTextUtils.localizedOr(StringResources.SLTBugreportCommonSaveSuccess, "")
        Toast.makeText(
            activity,
            if (localizedText.isEmpty()) fallbackText ?: "SLTBugreportCommonSaveSuccess" else localizedText,
            Toast.LENGTH_SHORT
        ).show()
    }
}
