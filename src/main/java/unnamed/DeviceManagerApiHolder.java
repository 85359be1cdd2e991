/*
 * Gives implementers of the device manager plugin interface its singleton as a constant.
 */
package unnamed;

public interface DeviceManagerApiHolder extends WysDeviceManagerPluginInterface {
  DeviceManagerPluginInterface instance = DeviceManagerPluginInterface.INSTANCE;
}
