package unnamed;

import io.flutter.plugin.common.BinaryMessenger;

import kotlin.Lazy;
import kotlin.e_2;

public final class PushManagerFlutterApi {
  public final BinaryMessenger binaryMessenger;
  public final String messageChannelSuffix;
  public PushManagerFlutterApi(BinaryMessenger argBinaryMessenger) {
    this.binaryMessenger = argBinaryMessenger;
    // Always empty; this constructor offers no way to set another suffix.
    this.messageChannelSuffix = "";
  }
  public static final Lazy codec = e_2.d(WysPushManagerFlutterApi$Companion$codec$2.INSTANCE);
}
