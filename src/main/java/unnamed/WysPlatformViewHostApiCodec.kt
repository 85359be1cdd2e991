package unnamed

import callbacks.Callback

/**
 * The codec used by WysPlatformViewHostApi.
 */
internal object WysPlatformViewHostApiCodec : Callback {
  /**
   * Always hands back PlatformViewMessageCodec, typed as Any, so callers must cast it.
   */
  override fun invoke(): Any {
    return PlatformViewMessageCodec.instance
  }
}
