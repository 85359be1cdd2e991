package unnamed;

public interface BugReportApiHolder {
  /**
   * Implicitly static final, so every implementer shares this one instance.
   */
  BugReportInterface instance = BugReportInterface.INSTANCE;
}
