package com.zalvolio.sdk.language

/**
 * Keys of the language SDK's translated strings, looked up through CommonUtils.getLocalizedString
 * (TagAndTextUtils.localizedOr falls back to the Android string when a key has no translation).
 */
object StringResources {
    const val SLTBugreportCommonBugreport = "SLTBugreportCommonBugreport"
    const val SLTBugreportCommonSaveSuccess = "SLTBugreportCommonSaveSuccess"
    const val SLTBugreportCommonSkip = "SLTBugreportCommonSkip"
    const val SLTBugreportCommonSure = "SLTBugreportCommonSure"
    const val SLTBugreportLogAnalysis = "SLTBugreportLogAnalysis"
    const val SLTBugreportLogAnalysisModeStep = "SLTBugreportLogAnalysisModeStep"
    const val SLTBugreportLogCrashRemindDetail = "SLTBugreportLogCrashRemindDetail"
    const val SLTBugreportLogCrashRemindTitle = "SLTBugreportLogCrashRemindTitle"
    const val SLTBugreportLogDetailRemind = "SLTBugreportLogDetailRemind"
    const val SLTBugreportLogSendReport = "SLTBugreportLogSendReport"
    const val SLTBugreportSharePic = "SLTBugreportSharePic"
    const val SLTBugreportUploadFail = "SLTBugreportUploadFail"
    const val SLTBugreportUploadSuccess = "SLTBugreportUploadSuccess"
}
