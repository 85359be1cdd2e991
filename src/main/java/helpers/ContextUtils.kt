package helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object ContextUtils {
    /** Opens this app's page in the system settings, where its permissions are switched on. */
    fun openAppSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
    }
}
