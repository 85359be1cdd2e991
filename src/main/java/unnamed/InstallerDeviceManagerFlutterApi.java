/*
 * Keeps a BinaryMessenger and an empty channel suffix per instance. The static codec comes from
 * WysInstallerDeviceManagerFlutterApiCodecProvider when the class initializes, not lazily.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import io.flutter.plugin.common.BinaryMessenger;

import kotlin.Lazy;

public final class InstallerDeviceManagerFlutterApi {
  public final BinaryMessenger binaryMessenger;
  public final String messageChannelSuffix;
  public InstallerDeviceManagerFlutterApi(BinaryMessenger argBinaryMessenger) {
    this.binaryMessenger = argBinaryMessenger;
    this.messageChannelSuffix = "";
  }
  public static final MessageCodec<Object> codec = WysInstallerDeviceManagerFlutterApiCodecProvider.INSTANCE.invoke();
}
