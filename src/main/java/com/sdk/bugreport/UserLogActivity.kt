/*
 * Shows the logs stored in LogInfoDatabase as a card-styled list and lets the user send a report.
 * The adapter, UploadResultListener and UserLogHandlerCallback all work on this activity's
 * logList, views and handler. Handler message 0 acts as an upload timeout. Both the success path
 * and the failure path remove it and re-enable the send button.
 */
package com.sdk.bugreport

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.util.TagAndTextUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bugreport.UserLogAdapter
import com.sdk.bugreport.db.LogInfo
import com.sdk.bugreport.db.LogInfoDatabase
import com.sdk.bugreport.view.CardStyleDecoration
import com.sdk.bugreport.view.LinearDivideDecoration
import com.sdk.bugreport.view.LoadingView
import com.sdk.bugreport.view.setBugreportStatusBarColor
import com.sdk.bugreport.view.setBugreportTranslucent
import com.zalvolio.sdk.language.StringResources

/**
 * @description 包含日志管理和发送问题日志的页面
 */
class UserLogActivity : AppCompatActivity() {
    /**
     * The adapter keeps this same list instance, so it is cleared and refilled in place instead of
     * replaced, and then notifyDataSetChanged is called.
     */
    val logList = arrayListOf<LogInfo>()

    lateinit var mUserLogAdapter: UserLogAdapter
    /**
     * The handler is bound to the main looper, so messages reach UserLogHandlerCallback on the UI
     * thread.
     */
    val handler = Handler(Looper.getMainLooper(), UserLogHandlerCallback(this))
    lateinit var mLogLeftIv: ImageView
    lateinit var mLogRightIv: ImageView
    lateinit var mLogRV: RecyclerView
    lateinit var mLogSendTv: TextView
    lateinit var mLoadingView: LoadingView
    /**
     * 75000 ms is 75 seconds, the same limit BugreportManager.sendLogInner waits for the upload.
     */
    val timeoutMillis = 75000//75秒超时

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bugreport_activity_user_log)
        // This reads the lateinit BugreportManager.sharedPreferences, which must be assigned
        // before this activity opens, or this line throws.
        setBugreportTranslucent(darkMode = BugreportManager.sharedPreferences.getBoolean("darkMode", false))
        setBugreportStatusBarColor(ContextCompat.getColor(this, R.color.bugreport_status_bar_color))

        val db = LogInfoDatabase.getInstance(this)
        // The list is loaded from the database on the calling thread before the views are set up.
        val data = db.logInfoDao().getAll()
        logList.clear()
        logList.addAll(data)

        mLogLeftIv = findViewById(R.id.iv_left_log)
        mLogRightIv = findViewById(R.id.iv_right_log)
        mLogRV = findViewById(R.id.rv_log)
        mLogSendTv = findViewById(R.id.tv_send_log)

        mLoadingView = LoadingView(this)

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        // Each localized text falls back to the text the layout already set.
        tvTitle.text = TagAndTextUtils.localizedOr(StringResources.SLTBugreportCommonBugreport, tvTitle.text.toString())
        mLogSendTv.text = TagAndTextUtils.localizedOr(StringResources.SLTBugreportLogSendReport, mLogSendTv.text.toString())
        val linearDivideDecoration = LinearDivideDecoration(this, RecyclerView.VERTICAL,
                R.drawable.bugreport_item_divider_gray, 16f)
        val cardStyleDecoration = CardStyleDecoration(this,
                R.drawable.bugreport_item_top_drawable, R.drawable.bugreport_item_mid_drawable,
                R.drawable.bugreport_item_bottom_drawable, R.drawable.bugreport_item_drawable)
        mUserLogAdapter = UserLogAdapter(logList)
        mLogRV.layoutManager = LinearLayoutManager(this)
        mLogRV.adapter = mUserLogAdapter
        mLogRV.addItemDecoration(linearDivideDecoration)
        mLogRV.addItemDecoration(cardStyleDecoration)

        mUserLogAdapter.listener = { logInfo ->
            LogQRCodeLauncher.startLogQRCodeActivity(this,logInfo)
        }

        // UserLogClickListener is told by type which view it serves: 1 for the left icon, 2 for
        // the right icon and 0 for the send button.
        mLogLeftIv.setOnClickListener(UserLogClickListener(this, 1))
        mLogRightIv.setOnClickListener(UserLogClickListener(this, 2))
        mLogSendTv.setOnClickListener(UserLogClickListener(this, 0))

        mUserLogAdapter.notifyDataSetChanged()
    }

    /**
     * 上传日志失败
     */
    fun onUploadFailed() {
        // Removing message 0 stops a pending timeout from running this failure path a second time.
        handler.removeMessages(0)
        val resources = StringResources.SLTBugreportUploadFail
        val defaultContent: String? = getString(R.string.bugreport_upload_fail)
        // 优先使用多语言文本，为空时使用默认文本
        val languageContent = TagAndTextUtils.localizedOr(resources, "")
        val content = if (languageContent.isEmpty()) defaultContent ?: "SLTBugreportUploadFail" else languageContent
        Toast.makeText(this@UserLogActivity, content, Toast.LENGTH_SHORT).show()
        mLogSendTv.isEnabled = true
        // This method is reached both from the handler and from the WorkInfo observer, so hiding
        // the loading view is posted to the UI thread.
        runOnUiThread(LoadingDialogRunnable(this, 0))
    }
}
