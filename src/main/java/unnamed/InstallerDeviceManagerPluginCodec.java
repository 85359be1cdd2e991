/*
 * Holds a shared instance and a codec built lazily by CodecCallback.INSTANCE. getCodec forces it
 * on first call.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class InstallerDeviceManagerPluginCodec {
  public static final InstallerDeviceManagerPluginCodec instance = new InstallerDeviceManagerPluginCodec();
  public static final Lazy codec = LazyKt.lazy(CodecCallback.INSTANCE);

public static MessageCodec getCodec() {
    return (MessageCodec) codec.getValue();
  }
}
