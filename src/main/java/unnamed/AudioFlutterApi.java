/*
 * Keeps the BinaryMessenger it is given, with an empty channel suffix. Its shared codec is built
 * lazily by WysAudioFlutterApiCodecFactory on first access.
 */
package unnamed;

import io.flutter.plugin.common.BinaryMessenger;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Flutter API。
 */
public final class AudioFlutterApi {
  public final BinaryMessenger binaryMessenger;
  public final String messageChannelSuffix;
  public AudioFlutterApi(BinaryMessenger argBinaryMessenger) {
    this.binaryMessenger = argBinaryMessenger;
    this.messageChannelSuffix = "";
  }
  public static final Lazy codec = LazyKt.lazy(WysAudioFlutterApiCodecFactory.instance);
}
