package unnamed


/**
 * The host API that Dart calls on the WysBugReportInterface channels; the plugin implements it.
 */
interface WysBugReportInterface {
    fun isAnalysisModeEnable(): Boolean
    fun requestReportRecords(callback: (Result<List<Map<String, Any?>>>) -> Unit)
    fun sendNewReport(callback: (Result<Boolean>) -> Unit)
    fun updateAnalysisMode(isEnable: Boolean)
    fun getLogFilePaths(): List<String?>
}
