package unnamed;

import io.flutter.plugin.common.BinaryMessenger;

import kotlin.Lazy;
import kotlin.e_2;

public final class DeviceAccessFlutterApi {
  public final BinaryMessenger binaryMessenger;
  public final String messageChannelSuffix;
  public DeviceAccessFlutterApi(BinaryMessenger argBinaryMessenger) {
    this.binaryMessenger = argBinaryMessenger;
    // Always empty; the only constructor gives no way to choose a channel suffix.
    this.messageChannelSuffix = "";
  }
  public static final Lazy codec = e_2.d(WysDeviceAccessFlutterApi$Companion$codec$2.INSTANCE);
}
