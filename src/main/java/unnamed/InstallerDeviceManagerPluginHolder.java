/*
 * Adds the shared InstallerDeviceManagerPluginCodec instance to
 * WysInstallerDeviceManagerPluginInterface.
 */
package unnamed;

public interface InstallerDeviceManagerPluginHolder extends WysInstallerDeviceManagerPluginInterface {
    InstallerDeviceManagerPluginCodec installerDeviceManagerPluginInterface =
      InstallerDeviceManagerPluginCodec.instance;
}
