package launcher

import android.content.Context
import android.content.Intent
import launch.LaunchOptions

/**
 * Activity启动器基类
 * 用于启动Activity并获取结果
 */
abstract class ActivityLauncher {
    /**
     * 创建启动Intent
     * @param context 上下文
     * @param options 启动参数
     * @return Intent
     */
    abstract fun createIntent(context: Context, options: Any?): Intent

    /**
     * 处理启动结果
     * @param resultCode 结果码
     * @param data 数据
     * @return 处理后的结果
     */
    abstract fun handleResult(resultCode: Int, data: Intent?): Any?

    /**
     * 创建 LaunchOptions（可选，用于特定实现）
     * @param context 上下文
     * @param params 启动参数
     * @return LaunchOptions 或 null
     */
    open fun createLaunchOptions(context: Context, params: Any?): LaunchOptions? {
        // Default gives no LaunchOptions; subclasses override only when they need one, so callers
        // must handle null.
        return null
    }
}
