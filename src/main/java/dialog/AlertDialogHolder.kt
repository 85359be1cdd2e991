package dialog

import android.app.Dialog
import android.content.Context

/**
 * A plain dialog in the given theme, holding the content view that its caller builds (the upgrade
 * dialog of the launch screen).
 */
class AlertDialogHolder(context: Context, themeResId: Int) : Dialog(context, themeResId)
