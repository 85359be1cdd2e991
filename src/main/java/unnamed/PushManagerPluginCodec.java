/*
 * Holds a shared instance and a Lazy over CodecProvider.INSTANCE, which DeviceAccessFlutterApi
 * invokes eagerly instead. getCodec forces it.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PushManagerPluginCodec {
  public static final PushManagerPluginCodec instance = new PushManagerPluginCodec();
  public static final Lazy codec = LazyKt.lazy(CodecProvider.INSTANCE);

public static MessageCodec getCodec() {
    return (MessageCodec) codec.getValue();
  }
}
