/*
 * Startup screen that runs a chain of checks before opening MainActivity. onCreate requests
 * runtime permissions on API 33 and above (below that it goes straight to finishPermission), and
 * clears WebView caches once per install. finishPermission runs the upgrade check on an IO thread
 * and, back on the main thread, either shows the upgrade sheet or calls preStartApp. preStartApp
 * stops at an exit dialog on rooted devices, shows a crash prompt if a crash file exists, and
 * otherwise calls startMainActivity. startMainActivity waits delayTime, forwards the doorbell and
 * push extras to MainActivity, and finishes this activity.
 */
package com.beldevo.superlive2

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import app.util.TagAndTextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.bridge.BridgeHolder
import app.core.AppFileUtils
import app.statusbar.StatusBarUtil
import app.systembar.StatusBarHelper
import app.eventtrack.EventTracker
import app.util.CommonUtils
import com.sdk.bugreport.CrashTipCallback
import com.sdk.bugreport.view.NormalTipDialog
import com.sdk.common.utils.SpUtils
import com.beldevo.superlive2.doorbell.bean.DoorBellData
import com.beldevo.superlive2.upgrade.AppUpgradeHelper
import com.beldevo.superlive2.upgrade.UpgradeDialog
import com.beldevo.superlive2.upgrade.UpgradeDialogKeyListener
import com.beldevo.superlive2.upgrade.bean.CheckResult
import com.beldevo.superlive2.utils.AppStatusManager
import com.beldevo.superlive2.utils.RootCheckHelper
import dialog.AlertDialogHolder
import com.zalvolio.sdk.language.StringResources
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging2.AppLogger
import com.tbruyelle.rxpermissions3.RxPermissions
import ui.UiHandler

/**
 * 启动页
 */
class LaunchActivity : AppCompatActivity() {

    private var TAG = "LaunchActivity"
    /**
     * Delay in milliseconds before MainActivity is launched; both postDelayed branches in
     * startMainActivity use it.
     */
    private var delayTime: Long = 500
    private lateinit var rxPermissions: RxPermissions
    /**
     * Built during construction with this activity; the upgrade sheet uses its context to start
     * the store intent.
     */
    val appUpgradeHelper = AppUpgradeHelper(this)

    /**
     * Preference key recording that the one-time WebView cache clear has already run.
     */
    private val IS_CLEAR_WEB_CACHE = "is_clear_web_cache"

    /**
     * Kept so onDestroy can dismiss the crash prompt if the activity goes away while it is still
     * showing.
     */
    private var crashDialog: NormalTipDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, in the same order MainActivity uses.
        AppStatusManager.setAppRunStatus()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.launch_layout)
        StatusBarHelper.setTranslucent(this, true, true)
        StatusBarUtil.setFitsSystemWindowsRecursive(window.decorView as ViewGroup, false)
        rxPermissions = RxPermissions(this)
        // handlePermissions only starts the asynchronous chain, so clearWebViewCache still runs
        // inside onCreate, whichever branch is taken.
        handlePermissions()
        clearWebViewCache()
    }

    private fun clearWebViewCache() {
        // The flag defaults to false, so the clear runs on the first launch only and never again
        // once the flag is stored as true.
        if (!SpUtils.getInstance(this, "").preferences
                .getBoolean(IS_CLEAR_WEB_CACHE, false)
        ) {
            AppLogger.logInfo(TAG, "clearWebViewCache")
            // Each registered bridge listener is cleared. With no listeners the flag is still set,
            // so no later launch retries.
            BridgeHolder.getBridgeManager().listeners.forEach {
                it.clearCache(true)
            }
            SpUtils.getInstance(this, "").preferences.edit()
                .putBoolean(IS_CLEAR_WEB_CACHE, true).apply()
        }
    }

    fun finishPermission() {
        CoroutineScope(Dispatchers.Main).launch {
            // The upgrade check blocks, so it runs on Dispatchers.IO. Code after withContext
            // resumes on the main thread, where dialogs may be shown.
            val result: CheckResult = withContext(Dispatchers.IO) {
                appUpgradeHelper.handleCheckUpgrade()
            }
            // The force flag and store link go to the dialog. When no upgrade is available,
            // startup continues exactly as it does after a non-forced cancel.
            if (result.available) {
                // 显示升级弹窗
                showUpgradeDialog(result.force, result.storeLink)
            } else {
                preStartApp()
            }
        }
    }

    private fun preStartApp() {
        val isRooted = RootCheckHelper.isDeviceRooted()
        // The root check comes first. On a rooted device only the exit dialog is shown: no crash
        // check runs and MainActivity is not started from here.
        if (isRooted) {
            AppLogger.logError("RootCheckHelper", "isDeviceRooted: $isRooted")
            RootCheckHelper.showExitAppDialog(this)
        } else {
            val crashFile = AppFileUtils.findLatestCrashFile()
            // Only the existence of a latest crash file matters here; the file itself is not
            // passed on.
            if (crashFile != null)
                handleCrashLog()
            else
                startMainActivity()
        }
    }

    /**
     * 处理崩溃日志
     */
    private fun handleCrashLog() {
        // The prompt is the title and the detail joined by a newline. Each comes from localizedOr
        // with the bundled bugreport string resource as the second argument.
        val tip = TagAndTextUtils.localizedOr(
            StringResources.SLTBugreportLogCrashRemindTitle,
            getString(com.sdk.bugreport.R.string.bugreport_log_crash_remind_title)
        ) + "\n" + TagAndTextUtils.localizedOr(
            StringResources.SLTBugreportLogCrashRemindDetail,
            getString(com.sdk.bugreport.R.string.bugreport_log_crash_remind_detail)
        )
        val dialog = NormalTipDialog(this)
            .setTip(tip)
            .setClickCallback(CrashTipCallback(this))
        dialog.show()
        // The reference is stored after show, and the click callback is then set again, this time
        // to a CrashPromptCallback for this activity.
        crashDialog = dialog
        dialog.setClickCallback(CrashPromptCallback(this))

        // A crash event with no properties is tracked each time the prompt is shown.
        EventTracker.instance.track("app.exception.crash", mapOf())
    }

    /**
     * 需要的权限
     */
    private fun handlePermissions() {
        // Below API 33 nothing is requested at runtime, and the upgrade check starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            finishPermission()
        } else {
            val perms = mutableListOf<String>()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                perms.add(Manifest.permission.POST_NOTIFICATIONS) // 通知权限
            perms.add(Manifest.permission.READ_PHONE_STATE) // 读取手机状态权限
            // requestEachCombined emits one combined result for both permissions, and
            // PermissionResultConsumer receives it with this activity.
            this.rxPermissions.requestEachCombined(*perms.toTypedArray())
                .subscribe(PermissionResultConsumer(this))
        }
    }


    private fun showUpgradeDialog(force: Boolean, storeLink: String) {
        val updateDialog = UpgradeDialog(this)
        // cancelable holds the force flag. With force true it selects the forced text and hides
        // the close icon. With force false it selects the normal text and shows the close icon.
        updateDialog.cancelable = force
        updateDialog.title = storeLink
        updateDialog.upgradeCallback = { _, storeLink ->
            val context = appUpgradeHelper.context
            try {
                // NEW_TASK is added because the intent is started from the helper's context. Any
                // failure, such as no app handling the link, only logs and shows a toast.
                val intent = Intent("android.intent.action.VIEW", Uri.parse(storeLink))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(
                    context,
                    CommonUtils.getLocalizedString("app_upgrade_failed"),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // A forced cancel closes the launch screen. Otherwise startup continues through the root
        // and crash checks.
        updateDialog.cancelCallback = { isForce ->
            if (isForce) {
                finish()
            } else {
                preStartApp()
            }
        }
        AppLogger.logInfo("UpgradeDialog", "showUpgradeDialog:${updateDialog.cancelable}")
        val builder = AlertDialogHolder(updateDialog.context, R.style.AppUpgradeSheetDialogStyle)
        val webView = View.inflate(updateDialog.context, R.layout.app_upgrade_dialog, null)
        // The non-null assertions throw if app_upgrade_dialog lacks any of these ids.
        val tvDialogTitle = webView.findViewById<TextView>(R.id.tv_dialog_title)!!
        val tvDialogTip = webView.findViewById<TextView>(R.id.tv_dialog_tip)!!
        val btnDialogCommit = webView.findViewById<TextView>(R.id.btn_dialog_commit)!!
        val ivDialogClose = webView.findViewById<ImageView>(R.id.tv_dialog_close)!!
        tvDialogTitle.text = CommonUtils.getLocalizedString("app_upgrade_title")
        tvDialogTip.text = if (updateDialog.cancelable) {
            CommonUtils.getLocalizedString("app_upgrade_force_content")//强制更新内容
        } else {
            CommonUtils.getLocalizedString("app_upgrade_content")
        }
        btnDialogCommit.text = CommonUtils.getLocalizedString("app_upgrade_confirm")
        if (updateDialog.cancelable.not()) {
            ivDialogClose.visibility = View.VISIBLE
        } else {
            ivDialogClose.visibility = View.GONE
        }
        btnDialogCommit.setOnClickListener {
            updateDialog.callUpgrade()
        }

        // The sheet is dismissed before callCancel, so the cancel handling runs after the sheet is
        // gone.
        ivDialogClose.setOnClickListener {
            builder.dismiss()
            updateDialog.callCancel()
        }
        // Key presses go to UpgradeDialogKeyListener. setCancelable(false) stops back presses and
        // outside touches from dismissing the sheet on their own.
        builder.setOnKeyListener(UpgradeDialogKeyListener(builder, updateDialog))

        builder.setContentView(webView)
        builder.setCancelable(false)

        builder.show()
    }

    fun startMainActivity() {
        // The runnable captures this activity and calls the companion launcher, which also
        // finishes the activity.
        val runnable = Runnable {
            launchMainActivity(this)
        }
        try {
            // The activity is passed as the token that identifies this posted runnable.
            UiHandler.handler.postDelayed(runnable, this, delayTime)
        } catch (e: NoSuchMethodError) {
            // postDelayed with a token is missing on older systems
            AppLogger.logError("Handler", "NoSuchMethodError:${e.message}")
            UiHandler.handler.postDelayed(runnable, delayTime)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 200 is the only result acted on; it resumes the normal start of
        // MainActivity.
        if (requestCode == 200) {
            startMainActivity()
        }
    }

    override fun onDestroy() {
        // Dismissing here avoids leaking the dialog window when the activity is destroyed while
        // the crash prompt is still up.
        crashDialog?.dismiss()
        super.onDestroy()
    }

    companion object {
        fun launchMainActivity(activity: LaunchActivity) {
            // Each extra is copied only when present: the doorbell_call parcelable and the
            // msg_data string. NO_ANIMATION suppresses the transition, and finish removes the
            // launch screen from the back stack.
            val doobellData = activity.intent.getParcelableExtra<DoorBellData>("doorbell_call")
            val msgData = activity.intent.extras?.getString("msg_data")
            val intent = Intent(activity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            doobellData?.let { intent.putExtra("doorbell_call", doobellData) }
            msgData?.let { intent.putExtra("msg_data", msgData) }
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
