package unnamed;

public interface DeviceAccessPluginHolder {
     /**
      * Implicitly static final, so all implementers share DeviceAccessPluginCodec.instance.
      */
     DeviceAccessPluginCodec deviceAccessPluginInterface =
          DeviceAccessPluginCodec.instance;
}
