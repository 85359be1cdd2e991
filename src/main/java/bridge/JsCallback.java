package bridge;

/**
 * Answers one call of the page: the text goes back to the page's callback for that call.
 */
public interface JsCallback {
    void respond(String data);
}
