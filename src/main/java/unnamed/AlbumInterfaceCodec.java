package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.e_2;

public final class AlbumInterfaceCodec {
  public static final AlbumInterfaceCodec instance = new AlbumInterfaceCodec();

  public static final Lazy codec = e_2.d(WysAlbumInterface$Companion$codec$2.INSTANCE);

public static MessageCodec getCodec() {
    // Reads the lazy value; the cast throws ClassCastException if it is not a MessageCodec.
    return (MessageCodec) codec.getValue();
  }
}
