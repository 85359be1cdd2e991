/*
 * Holds a shared instance and a Lazy codec from WysPurchaseInterfaceCodecFactory. Callers read it
 * through getValue.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PurchaseInterfaceCodec {
  public static final PurchaseInterfaceCodec instance = new PurchaseInterfaceCodec();
  public static final Lazy codec = LazyKt.lazy(WysPurchaseInterfaceCodecFactory.INSTANCE);
}
