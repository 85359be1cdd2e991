/*
 * Adds the shared DeviceAccessPluginCodec instance to WysDeviceAccessPluginInterface.
 */
package unnamed;

public interface DeviceAccessPluginHolder extends WysDeviceAccessPluginInterface {
     DeviceAccessPluginCodec deviceAccessPluginInterface =
          DeviceAccessPluginCodec.instance;
}
