package com.beldevo.superlive2.route

import android.os.Bundle
import android.widget.LinearLayout
import androidx.activity.m_2
import androidx.appcompat.app.AppCompatActivity
import com.beldevo.superlive2.R
import com.zalvolio.dialog.ReconfirmDialog
import permission.PermissionHelper

class BugReportActivity : AppCompatActivity() {
    var dialog: ReconfirmDialog? = null

    private companion object

    private lateinit var permissionHelper: PermissionHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bug_report_layout)
        permissionHelper = PermissionHelper(this)
        dialog = ReconfirmDialog(this)

        findViewById<LinearLayout>(R.id.br_layout).post(m_2(this, 26))

    }
}
