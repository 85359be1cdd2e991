/*
 * Exposes the event tracker plugin singleton as an interface constant.
 */
package unnamed;

public interface EventTrackerApiHolder {
  EventTrackerPluginInterface instance = EventTrackerPluginInterface.INSTANCE;
}
