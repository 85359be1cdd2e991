package unnamed

import callbacks.Callback

/**
 * The codec used by WysPlayerInterface.
 */
internal object WysPlayerInterfaceCodec : Callback {
  /**
   * Shares FaceMessageCodec with WysPlayerFlutterApiCodec, and callers must cast the Any result.
   */
  override fun invoke(): Any {
    return FaceMessageCodec
  }
}
