/*
 * Exposes the platform tools plugin singleton as an interface constant.
 */
package unnamed;

public interface PlatformToolsApiHolder {
    PlatformToolsPluginInterface instance = PlatformToolsPluginInterface.INSTANCE;
}
