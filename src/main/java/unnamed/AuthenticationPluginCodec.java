/*
 * Holds a shared instance and a codec built lazily by
 * WysAuthenticationPluginInterfaceCodecFactory. getCodec forces it and casts the result.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AuthenticationPluginCodec {
  public static final AuthenticationPluginCodec instance = new AuthenticationPluginCodec();
  public static final Lazy codec = LazyKt.lazy(WysAuthenticationPluginInterfaceCodecFactory.instance);

public static MessageCodec getCodec() {
    return (MessageCodec) codec.getValue();
  }
}
