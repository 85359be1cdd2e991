package com.sdk.lib.bridge.widgets.titlebar

/** The bridge pages' title bar is the common one. */
typealias TitleBar = com.zalvolio.commonui.customview.CommonTitleBarView
