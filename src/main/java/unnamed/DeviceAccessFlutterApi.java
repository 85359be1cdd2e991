/*
 * Keeps a BinaryMessenger and an empty channel suffix per instance. Its codec comes eagerly from
 * CodecProvider.INSTANCE and is cast when the class initializes.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import io.flutter.plugin.common.BinaryMessenger;

import kotlin.Lazy;

public final class DeviceAccessFlutterApi {
  public final BinaryMessenger binaryMessenger;
  public final String messageChannelSuffix;
  public DeviceAccessFlutterApi(BinaryMessenger argBinaryMessenger) {
    this.binaryMessenger = argBinaryMessenger;
    this.messageChannelSuffix = "";
  }
  public static final MessageCodec<Object> codec = (MessageCodec<Object>) CodecProvider.INSTANCE.invoke();
}
