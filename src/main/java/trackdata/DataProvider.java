package trackdata;

/**
 * The app's data that event tracking stamps on each event: the signed-in user's id.
 */
public interface DataProvider {
    String getUserId();
}
