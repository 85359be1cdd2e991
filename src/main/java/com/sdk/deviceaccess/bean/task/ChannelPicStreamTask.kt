package com.sdk.deviceaccess.bean.task

/**
 * 实时预览抓图任务
 */
class ChannelPicStreamTask : BaseTask(true)
