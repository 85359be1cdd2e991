/*
 * Exposes the download plugin singleton as an interface constant.
 */
package unnamed;

public interface DownloadApiHolder {
  DownloadPluginInterface instance = DownloadPluginInterface.INSTANCE;
}
