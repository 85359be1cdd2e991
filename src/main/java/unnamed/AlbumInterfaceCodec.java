/*
 * Holds a shared instance and a codec built lazily from WysAlbumInterfaceCodecFactory. getCodec
 * forces it on first call.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AlbumInterfaceCodec {
  public static final AlbumInterfaceCodec instance = new AlbumInterfaceCodec();

  public static final Lazy codec = LazyKt.lazy(WysAlbumInterfaceCodecFactory.instance);

public static MessageCodec getCodec() {
    return (MessageCodec) codec.getValue();
  }
}
