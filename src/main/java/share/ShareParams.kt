/*
 * Keeps share settings in mutable fields and builds one ACTION_SEND intent from them each time
 * share() is called.
 */
package share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/** What to share and how; share() sends it to the system share sheet. */
class ShareParams {
    var context: Context? = null
    var mimeType: String? = null
    var subject: String? = null
    var uri: Uri? = null
    var chooserTitle: String? = null
    var text: String? = null
    var packageName: String? = null
    var useChooser = false

    fun share() {
        // Without a context nothing is sent.
        val context = context ?: return
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = mimeType
        uri?.let {
            intent.putExtra(Intent.EXTRA_STREAM, it)
            // Lets the receiving app read the shared uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        subject?.let { intent.putExtra(Intent.EXTRA_SUBJECT, it) }
        text?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
        packageName?.let { intent.setPackage(it) }
        // With useChooser the user picks a target each time; chooserTitle may be null.
        val start = if (useChooser) Intent.createChooser(intent, chooserTitle) else intent
        // A context that is not an activity must start the intent in a new task.
        if (context !is Activity) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(start)
    }
}
