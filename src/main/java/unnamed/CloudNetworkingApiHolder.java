/*
 * Exposes the cloud networking singleton as an interface constant for callers.
 */
package unnamed;

public interface CloudNetworkingApiHolder {
  CloudNetworkingInterface instance = CloudNetworkingInterface.INSTANCE;
}
