package unnamed;

import kotlin.Lazy;
import kotlin.e_2;

public final class PurchaseInterfaceCodec {
  public static final PurchaseInterfaceCodec instance = new PurchaseInterfaceCodec();
  /**
   * Static, so every user shares one Lazy holder rather than one per instance.
   */
  public static final Lazy codec = e_2.d(WysPurchaseInterface$Companion$codec$2.INSTANCE);
}
