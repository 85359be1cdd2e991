package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.e_2;

public final class LocalManagerHostApiCodec {
  public static final LocalManagerHostApiCodec instance = new LocalManagerHostApiCodec();
  public static final Lazy codec = e_2.d(WysLocalManagerHostApi$Companion$codec$2.INSTANCE);

public static MessageCodec getCodec() {
    // Unwraps the lazy value; fails with ClassCastException unless it is a MessageCodec.
    return (MessageCodec) codec.getValue();
  }
}
