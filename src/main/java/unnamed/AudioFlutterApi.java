package unnamed;

import io.flutter.plugin.common.BinaryMessenger;

import kotlin.Lazy;
import kotlin.e_2;

/**
 * Flutter API。
 */
public final class AudioFlutterApi {
  public final BinaryMessenger binaryMessenger;
  public final String messageChannelSuffix;
  public AudioFlutterApi(BinaryMessenger argBinaryMessenger) {
    this.binaryMessenger = argBinaryMessenger;
    // Fixed to the empty string; the single constructor cannot supply another suffix.
    this.messageChannelSuffix = "";
  }
  public static final Lazy codec = e_2.d(WysAudioFlutterApi$Companion$codec$2.INSTANCE);
}
