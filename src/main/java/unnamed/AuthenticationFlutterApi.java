/*
 * Keeps a BinaryMessenger and an empty channel suffix per instance. The static codec is built
 * eagerly by WysAuthenticationFlutterApiCodecFactory when the class initializes.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import io.flutter.plugin.common.BinaryMessenger;

import kotlin.Lazy;

public final class AuthenticationFlutterApi {
  public final BinaryMessenger binaryMessenger;
  public final String messageChannelSuffix;
  public AuthenticationFlutterApi(BinaryMessenger argBinaryMessenger) {
    this.binaryMessenger = argBinaryMessenger;
    this.messageChannelSuffix = "";
  }
  public static final MessageCodec<Object> codec = WysAuthenticationFlutterApiCodecFactory.instance.invoke();
}
