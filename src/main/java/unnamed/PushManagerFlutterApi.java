/*
 * Keeps a BinaryMessenger and an empty channel suffix per instance. The static codec is built
 * eagerly by WysPushManagerFlutterApiCodecFactory and cast when the class initializes.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import io.flutter.plugin.common.BinaryMessenger;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PushManagerFlutterApi {
  public final BinaryMessenger binaryMessenger;
  public final String messageChannelSuffix;
  public PushManagerFlutterApi(BinaryMessenger argBinaryMessenger) {
    this.binaryMessenger = argBinaryMessenger;
    this.messageChannelSuffix = "";
  }
  public static final MessageCodec<Object> codec = (MessageCodec<Object>) WysPushManagerFlutterApiCodecFactory.INSTANCE.invoke();
}
