/*
 * Handles button clicks on a page: type 1 saves the analysis-mode switch state and sets the logger
 * level, while type 0 and every other type finish the activity.
 */
package com.sdk.bugreport

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.sdk.evvanix.TLogLevel
import logging2.AppLogger

/**
 * @description 页面按钮点击监听
 * @param type Int - 0:通用点击事件，直接对activity对象调用finish()
 *               1：日志分析界面开关点击事件
 *               其他：直接对activity对象调用finish()
 */
class ActivityClickListener(private val activity: AppCompatActivity, private val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                activity.finish()
            }
            1 -> {//日志分析界面开关点击事件
                // Type 1 requires the activity to be a LogAnalysisActivity, and the cast throws if
                // it is not.
                val analysisActivity = activity as LogAnalysisActivity
                val checked = analysisActivity.mAnalysisModeSw.isChecked
                val sharedPreferences = analysisActivity.getSharedPreferences(
                    "logAnalysis",
                    Context.MODE_PRIVATE
                )
                val editor = sharedPreferences.edit()
                // The switch state is stored under logAnalysis/logAnalysisEnable, and apply()
                // writes it asynchronously, so the level change below does not wait for the disk
                // write.
                editor.putBoolean("logAnalysisEnable", checked)
                editor.apply()

                if (checked) {//打开日志分析，设置日志等级为D
                    AppLogger.setLogLevel(TLogLevel.D)
                } else {
                    AppLogger.setLogLevel(TLogLevel.I)
                }
            }
            else -> {
                activity.finish()
            }
        }

    }
}
