package unnamed;

public interface InstallerDeviceManagerPluginHolder {
    /**
     * Implicitly static final, so all implementers share
     * InstallerDeviceManagerPluginCodec.instance.
     */
    InstallerDeviceManagerPluginCodec installerDeviceManagerPluginInterface =
      InstallerDeviceManagerPluginCodec.instance;
}
