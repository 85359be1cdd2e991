package page

/**
 * What the page skeleton of a BaseFragment shows: a status bar view and a title bar.
 */
class FragmentPageConfig {
    var showStatusBar = true
    var showTitleBar = true
}
