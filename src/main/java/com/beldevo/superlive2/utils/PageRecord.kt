package com.beldevo.superlive2.utils

/**
 * Flutter页面记录（从native的角度记录flutter的页面路由）
 *
 * @property pageName 页面名字（Flutter路由的url）
 * @property disablePopGesture 一些无法监听pop事件的页面，需要禁用flutter（侧滑）和native（按返回键）的返回事件
 * @property code 跟每个flutter页面一一对应的id，用于在pop时识别当前是哪个页面，然后删除对应的页面记录
 */
data class PageRecord(var pageName: String, var disablePopGesture: Boolean, var code: Int)
