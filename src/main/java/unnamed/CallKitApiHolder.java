package unnamed;

public interface CallKitApiHolder {
  /**
   * Implicitly static final, so every implementer shares this one instance.
   */
  CallKitPluginInterface instance = CallKitPluginInterface.INSTANCE;
}
