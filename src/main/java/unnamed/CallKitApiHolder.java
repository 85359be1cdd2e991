package unnamed;

public interface CallKitApiHolder extends WysCallKitPluginInterface {
  /**
   * Implicitly static final, so every implementer shares this one instance.
   */
  CallKitPluginInterface instance = CallKitPluginInterface.INSTANCE;

  /** The channel codec, read once from CallKitPluginInterface. */
  io.flutter.plugin.common.MessageCodec<Object> codec = (io.flutter.plugin.common.MessageCodec<Object>) CallKitPluginInterface.codec.getValue();
}
