/*
 * Adds the shared PurchaseInterfaceCodec instance and its codec to WysPurchaseInterface. The Lazy
 * is forced when this interface initializes.
 */
package unnamed;

public interface PurchaseInterfaceHolder extends WysPurchaseInterface {
     PurchaseInterfaceCodec purchaseInterface =
          PurchaseInterfaceCodec.instance;

  /** The channel codec, read once from PurchaseInterfaceCodec. */
  io.flutter.plugin.common.MessageCodec<Object> codec = (io.flutter.plugin.common.MessageCodec<Object>) PurchaseInterfaceCodec.codec.getValue();
}
