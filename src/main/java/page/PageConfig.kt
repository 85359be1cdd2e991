package page

/**
 * What the page skeleton of a BaseActivity shows: a status bar view, in statusBarColor unless 0.
 */
class PageConfig {
    var showStatusBar = true
    var useStatusBarColor = false
    var statusBarColor = 0
}
