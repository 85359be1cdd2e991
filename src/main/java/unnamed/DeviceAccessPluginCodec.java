/*
 * Builds its codec eagerly from the device-access factory at class initialization. getCodec
 * returns that same object.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;

public final class DeviceAccessPluginCodec {
  public static final DeviceAccessPluginCodec instance = new DeviceAccessPluginCodec();
  public static final MessageCodec<Object> codec = (MessageCodec<Object>) WysDeviceAccessCodecFactoryKt.getWysDeviceAccessCodecFactory().invoke();

public static MessageCodec getCodec() {
    return codec;
  }
}
