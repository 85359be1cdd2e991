package unnamed

import callbacks.Callback

/**
 * The codec used by WysPlatformViewHostApi.
 */
internal object WysPlatformViewHostApiCodec : Callback {
  /**
   * Always hands back PassthroughMessageCodec2, typed as Any, so callers must cast it.
   */
  override fun invoke(): Any {
    return PassthroughMessageCodec2.instance
  }
}
