/*
 * Acts as a gateway to the user-log screen. onCreate sets up the permission helper and a confirm
 * dialog. openUserLog then either opens UserLogActivity at once or asks for storage access and
 * lets PermissionResultConsumer decide what follows.
 */
package com.beldevo.superlive2.route

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.beldevo.superlive2.R
import com.sdk.bugreport.UserLogActivity
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zalvolio.dialog.ReconfirmDialog

class BugReportActivity : AppCompatActivity() {
    /**
     * Created in onCreate and read by PermissionResultConsumer, which fills in its text and
     * actions when access is denied for good.
     */
    var dialog: ReconfirmDialog? = null

    private companion object

    private lateinit var permissionHelper: RxPermissions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bug_report_layout)
        permissionHelper = RxPermissions(this)
        dialog = ReconfirmDialog(this)

        // Posting runs openUserLog from the view's message queue after onCreate returns, rather
        // than inside it.
        findViewById<LinearLayout>(R.id.br_layout).post { openUserLog() }

    }

    private fun openUserLog() {
        val base = this
        val list = java.util.ArrayList<String>()
        // From API 33 the log screen opens with no permission request. Older versions
        // first request storage read and write, and PermissionResultConsumer handles the
        // result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            base.startActivity(Intent(base, UserLogActivity::class.java))
            base.finish()
        } else {
            list.add("android.permission.READ_EXTERNAL_STORAGE")
            list.add("android.permission.WRITE_EXTERNAL_STORAGE")
            val rp = base.permissionHelper
            val arr = list.toTypedArray() as Array<String>
            // requestEachCombined emits one combined result for both permissions.
            rp.requestEachCombined(*arr)
                .subscribe(PermissionResultConsumer(base))
        }
    }
}
