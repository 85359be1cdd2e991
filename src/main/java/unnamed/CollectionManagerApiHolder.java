package unnamed;

public interface CollectionManagerApiHolder {
  /**
   * Implicitly static final, so every implementer shares this one instance.
   */
  CollectionManagerPluginInterface instance = CollectionManagerPluginInterface.INSTANCE;
}
