/*
 * Holds fixed app settings: the data-center and bug-report URLs, the log level, the log file count
 * and the size of each log file.
 */
package com.beldevo.superlive2.sartuptask

import com.sdk.evvanix.TLogLevel

object APPConfig {
    /**
     * DC URL
     */
    const val DCUrl = "https://service-alpha.example"

    /**
     * Log 設定
     */
    const val BUG_REPORT_URL = "https://reports-main.example:443/log/addLog"
    val LOG_LEVEL = TLogLevel.D //日志显示等级\設定等級
    const val LOG_FILE_COUNT = 3
    /**
     * 4 × 1024 × 1024 = 4,194,304 bytes.
     */
    const val SINGLE_LOG_FILE_SIZE = 1024 * 1024 * 4 //单个日志大小\單一日志大小

    const val SERVICE_TYPE = 0

}
