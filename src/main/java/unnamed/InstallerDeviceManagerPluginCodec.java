package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.e_2;

public final class InstallerDeviceManagerPluginCodec {
  public static final InstallerDeviceManagerPluginCodec instance = new InstallerDeviceManagerPluginCodec();
  public static final Lazy codec = e_2.d(WysInstallerDeviceManagerPluginInterface$Companion$codec$2.INSTANCE);

public static MessageCodec getCodec() {
    // Returns the lazily held value, casting it; a non-MessageCodec value throws
    // ClassCastException.
    return (MessageCodec) codec.getValue();
  }
}
