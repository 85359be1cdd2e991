/*
 * Result callback for updateAnalysisMode that ignores the code passed in.
 */
package com.zalvolio.wys_bug_report

/**
 * updateAnalysisMode 的结果回调，结果码不做处理。
 */
object UpdateAnalysisModeCallback : (Int) -> Unit {
    override fun invoke(code: Int) {
    }
}
