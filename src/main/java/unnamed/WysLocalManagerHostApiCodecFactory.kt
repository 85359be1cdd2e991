/*
 * Supplies the shared PassThroughMessageCodec instance as this host API's message codec.
 */
package unnamed

import io.flutter.plugin.common.MessageCodec

internal object WysLocalManagerHostApiCodecFactory : () -> MessageCodec<Any?> {
  override fun invoke(): MessageCodec<Any?> {
    return PassThroughMessageCodec.SHARED
  }
}
