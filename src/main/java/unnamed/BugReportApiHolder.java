package unnamed;

public interface BugReportApiHolder extends WysBugReportInterface {
  /**
   * Implicitly static final, so every implementer shares this one instance.
   */
  BugReportInterface instance = BugReportInterface.INSTANCE;

  /** The channel codec, read once from BugReportInterface. */
  io.flutter.plugin.common.MessageCodec<Object> codec = (io.flutter.plugin.common.MessageCodec<Object>) BugReportInterface.codec.getValue();
}
