package unnamed

import callbacks.Callback

/**
 * The codec used by WysPlatformToolsPluginInterface.
 */
internal object WysPlatformToolsPluginInterfaceCodec : Callback {
  /**
   * Always hands back the one StandardCodec, typed as Any, so callers must cast it.
   */
  override fun invoke(): Any {
    return StandardCodec.INSTANCE
  }
}
