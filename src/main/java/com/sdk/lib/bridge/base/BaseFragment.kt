/*
 * Fragment counterpart of BaseActivity that wraps the subclass layout in a vertical skeleton: a
 * status-bar spacer, an optional title bar, then a content frame. onCreateView and onViewCreated
 * are final, so subclasses hook in only through getLayoutResId, initPageConfig, initView and
 * initData. Injection and initPageConfig run before pageConfig is read. A spacer is built only
 * when the host is a BaseActivity whose statusBarMode is above 0.
 */
package com.sdk.lib.bridge.base

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import page.FragmentPageConfig
import bridgekit.TitleBarListener
import com.alibaba.android.arouter.launcher.ARouter
import com.sdk.lib.bridge.widgets.titlebar.TitleBar
import ui.statusbar.StatusBarPadding

/**
 * 基类 Fragment，延续 [BaseActivity] 的骨架与样式配置。
 */
abstract class BaseFragment : Fragment() {

    val pageConfig = FragmentPageConfig()

    var titleBar: TitleBar? = null

    var statusBar: View? = null

    @LayoutRes
    abstract fun getLayoutResId(): Int

    abstract fun initView(root: View)

    abstract fun initData()

    open fun initPageConfig(pageConfig: FragmentPageConfig) {
    }

    /**
     * Finishes the host activity; subclasses may override it.
     */
    open fun closeActivity() {
        requireActivity().finish()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ARouter.getInstance().inject(this)
        initPageConfig(pageConfig)
        val layout = getLayoutResId()
        // Zero or negative ids are rejected before inflation.
        if (layout <= 0) {
            throw IllegalArgumentException("You must set a layout resource id!!!")
        }

        val contentView = LayoutInflater.from(context).inflate(layout, null as ViewGroup?)
        // 内容容器集合三要素：状态栏、标题栏、内容
        val rootLayout = LinearLayout(context)
        rootLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        rootLayout.orientation = LinearLayout.VERTICAL

        // Hosts that are not BaseActivity never get a spacer, whatever pageConfig says.
        val hostActivity: FragmentActivity? = activity
        if (hostActivity is BaseActivity) {
            val statusBarMode = hostActivity.statusBarMode

            if (pageConfig.showStatusBar && statusBarMode > 0) {
                val statusBarView = View(context)
                statusBar = statusBarView

                val statusBarParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                statusBarView.layoutParams = statusBarParams
                rootLayout.addView(statusBarView)

                StatusBarPadding.applyStatusBarPadding(statusBarMode, statusBarView)
            }
        }

        if (pageConfig.showTitleBar) {
            // Without an attached context no TitleBar is created, and the later calls on it are
            // skipped.
            titleBar = context?.let { TitleBar(it) }
            // The title starts empty, and the left button is wired to a TitleBarListener holding
            // this fragment.
            titleBar?.setTitle("")
            titleBar?.setLeftOnClickListener(TitleBarListener(this))
            rootLayout.addView(titleBar)
        }

        // requireContext() throws if the fragment is not attached.
        val bodyLayout = FrameLayout(requireContext())
        bodyLayout.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        bodyLayout.addView(contentView)
        rootLayout.addView(bodyLayout)
        rootLayout.setBackgroundColor(Color.WHITE)
        return rootLayout
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        // View references are cleared with the view, and cleared again in onDestroy.
        titleBar = null
        statusBar = null
    }

    @CallSuper
    final override fun onDestroy() {
        super.onDestroy()
        titleBar = null
        statusBar = null
    }

    /**
     * view is the skeleton root returned by onCreateView, not the inflated layout alone; initView
     * runs before initData.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view)
        initData()
    }
}
