/*
 * Exposes the shared AuthenticationPluginCodec instance and its codec as constants. The Lazy is
 * forced when this interface initializes.
 */
package unnamed;

public interface AuthenticationPluginHolder
{
    AuthenticationPluginCodec authenticationPluginInterface =
      AuthenticationPluginCodec.instance;

  /** The channel codec, read once from AuthenticationPluginCodec. */
  io.flutter.plugin.common.MessageCodec<Object> codec = (io.flutter.plugin.common.MessageCodec<Object>) AuthenticationPluginCodec.codec.getValue();
}
