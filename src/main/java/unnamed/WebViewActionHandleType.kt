package unnamed

/**
 * What a web view asks Flutter to do in WysWebViewFlutterApi.onHandleWebViewEvent; rawValue is what the
 * codec sends.
 */
enum class WebViewActionHandleType(val rawValue: Int) {
    GOTO_PAGE(0),
    NATIVE_DIALOG(1),
}
