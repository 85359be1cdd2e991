package scanner

/** Receives the text of a scanned code that CaptureManager recognised. */
fun interface ScanListener {
    fun onScanResult(result: String?)
}
