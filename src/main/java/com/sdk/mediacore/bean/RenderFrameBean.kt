/*
 * Pairs a frame's timestamp with its frame number for rendering.
 */
package com.sdk.mediacore.bean

class RenderFrameBean(var timeStamp: Long, var frameNum: Int)
