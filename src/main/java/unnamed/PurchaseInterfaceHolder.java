package unnamed;

public interface PurchaseInterfaceHolder {
     /**
      * Implicitly static final; implementers share PurchaseInterfaceCodec.instance, not a copy.
      */
     PurchaseInterfaceCodec purchaseInterface =
          PurchaseInterfaceCodec.instance;
}
