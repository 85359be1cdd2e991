package unnamed

import callbacks.Callback

/**
 * The codec used by WysPlayerFlutterApi.
 */
internal object WysPlayerFlutterApiCodec : Callback {
  /**
   * Returns FaceMessageCodec, the same codec that WysPlayerInterfaceCodec returns.
   */
  override fun invoke(): Any {
    return FaceMessageCodec
  }
}
