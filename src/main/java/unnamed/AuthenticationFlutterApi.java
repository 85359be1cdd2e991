package unnamed;

import io.flutter.plugin.common.BinaryMessenger;

import kotlin.Lazy;
import kotlin.e_2;

public final class AuthenticationFlutterApi {
  public final BinaryMessenger binaryMessenger;
  public final String messageChannelSuffix;
  public AuthenticationFlutterApi(BinaryMessenger argBinaryMessenger) {
    this.binaryMessenger = argBinaryMessenger;
    // The suffix is always empty because the only constructor takes just the messenger.
    this.messageChannelSuffix = "";
  }
  public static final Lazy codec = e_2.d(WysAuthenticationFlutterApi$Companion$codec$2.INSTANCE);
}
