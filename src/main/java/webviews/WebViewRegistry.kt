package webviews

import android.webkit.WebView

/** The app's WebViews on screen, so that clearing the application cache reaches theirs. */
class WebViewRegistry private constructor() {
    val webViews = ArrayList<WebView>()

    companion object {
        private val instance = WebViewRegistry()

        fun getInstance(): WebViewRegistry = instance
    }
}
