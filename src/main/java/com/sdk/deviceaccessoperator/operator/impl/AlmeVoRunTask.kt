package com.sdk.deviceaccessoperator.operator.impl

import kotlinx.coroutines.CoroutineScope

/**
 * 生成在协程中执行的代码块，代码块中直接调用传入的任务
 */
internal fun runAlmeVoTask(task: () -> Unit): suspend CoroutineScope.() -> Unit = { task() }
