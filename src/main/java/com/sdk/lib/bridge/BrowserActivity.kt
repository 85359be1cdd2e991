/*
 * Hosts a BrowserFragment that holds the whole page. initData builds the fragment, copies every
 * intent extra into its arguments and puts it in the container. The back press goes to the
 * fragment's navigateBack, which steps back in web history or finishes this activity.
 */
package com.sdk.lib.bridge

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.sdk.common.utils.BackPressUtils
import com.sdk.lib.bridge.base.BaseActivity
import page.PageConfig

/**
 * 》》》》》》》》》》浏览器Activity 》》》》》》》》
 *  将页面整体放置在BrowserFragment中
 */
class BrowserActivity : BaseActivity() {
    /**
     * 浏览器主页fragment
     */
    lateinit var browserFragment: BrowserFragment

    /**
     * 浏览器的url
     */
    @JvmField
    @Autowired
    var url: String = ""

    override fun initPageConfig(pageConfig: PageConfig) {
        pageConfig.showStatusBar = false
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_browser
    }

    override fun initData() {
        browserFragment = BrowserFragment()
        val bundle = Bundle()
        // All intent extras, url included, are copied so the fragment reads the same values from
        // its arguments; with no extras the bundle stays empty.
        intent?.extras?.let {
            bundle.putAll(it)
        }
        browserFragment.arguments = bundle

        supportFragmentManager.beginTransaction()
            .replace(R.id.container, browserFragment)
            .commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback reads the lateinit browserFragment, so a back press must not arrive before
        // initData has run.
        BackPressUtils.onActivityBack(this) {
            browserFragment.navigateBack()
        }
    }

    companion object
}
