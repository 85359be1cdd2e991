/*
 * Holds a shared instance and a codec built lazily by WysLocalManagerHostApiCodecFactory. getCodec
 * forces and casts it.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LocalManagerHostApiCodec {
  public static final LocalManagerHostApiCodec instance = new LocalManagerHostApiCodec();
  public static final Lazy codec = LazyKt.lazy(WysLocalManagerHostApiCodecFactory.INSTANCE);

public static MessageCodec getCodec() {
    return (MessageCodec) codec.getValue();
  }
}
