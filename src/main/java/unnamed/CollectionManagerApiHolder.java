/*
 * Gives implementers of the collection manager plugin interface its singleton as a constant.
 */
package unnamed;

public interface CollectionManagerApiHolder extends WysCollectionManagerPluginInterface {
  CollectionManagerPluginInterface instance = CollectionManagerPluginInterface.INSTANCE;
}
