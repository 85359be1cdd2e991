/*
 * Settings screen for log analysis mode: it inflates its layout, styles the status bar from the
 * saved dark mode flag, and binds a back icon and a mode switch to a shared click listener class.
 * The switch starts from a flag in a separate preferences file, and two labels are swapped for
 * localized text when available.
 */
package com.sdk.bugreport

import android.os.Bundle
import app.util.TagAndTextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.sdk.bugreport.view.setBugreportStatusBarColor
import com.sdk.bugreport.view.setBugreportTranslucent
import com.zalvolio.sdk.language.StringResources
import logging2.AppLogger

class LogAnalysisActivity : AppCompatActivity() {
    companion object {}

    lateinit var mLogLeftIv: ImageView
    lateinit var mAnalysisModeSw: SwitchCompat

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call, or the lateinit views would be
        // bound to null lookups.
        setContentView(R.layout.bugreport_activity_log_analysis)
        // A missing "darkMode" entry falls back to false, so the light style is the default.
        setBugreportTranslucent(darkMode = BugreportManager.sharedPreferences.getBoolean("darkMode", false))
        setBugreportStatusBarColor(ContextCompat.getColor(this, R.color.bugreport_status_bar_color))

        mLogLeftIv = findViewById(R.id.iv_left_log)
        mAnalysisModeSw = findViewById(R.id.sw_analysis_mode)

        // The same listener class serves both views; the integer argument, 0 here and 1 for the
        // switch, tells the instances apart.
        mLogLeftIv.setOnClickListener(ActivityClickListener(this, 0))

        // This flag lives in the "logAnalysis" preferences file, not BugreportManager's
        // preferences, and reads false when absent.
        val logAnalysisEnable = AppLogger.context.getSharedPreferences(
            "logAnalysis",
            MODE_PRIVATE
        ).getBoolean("logAnalysisEnable", false)
        // The state is set before the listener is attached, and setting isChecked does not fire
        // click listeners anyway.
        mAnalysisModeSw.isChecked = logAnalysisEnable
        mAnalysisModeSw.setOnClickListener(ActivityClickListener(this, 1))

        val analysisMode = findViewById<TextView>(R.id.analysis_mode)
        val analysisModeTips = findViewById<TextView>(R.id.analysis_mode_tips)
        // Each label's current layout text is passed with a StringResources key to TagAndTextUtils.localizedOr, and the
        // result replaces it.
        analysisMode.text = TagAndTextUtils.localizedOr(StringResources.SLTBugreportLogAnalysis, analysisMode.text.toString())
        analysisModeTips.text = TagAndTextUtils.localizedOr(StringResources.SLTBugreportLogAnalysisModeStep, analysisModeTips.text.toString())

    }
}
