package com.beldevo.superlive2.utils

/**
 * 记录页面转场信息，用于输出系统打点日志
 * @property pageName 需要转场的页面名字（Flutter路由的url）
 * @property type 转场类型（push或pop）
 * @property startTimestamp 转场开始的时间戳（毫秒）
 */
data class PageTransitionInfo(var pageName: String, var type: Int, var startTimestamp: Long)
