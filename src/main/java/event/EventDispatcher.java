/*
 * Contract for sending, dispatching and intercepting Android Message events.
 */
package event;

import android.os.Message;

public interface EventDispatcher {
    void sendEventMessage(Message message);
    void dispatchEventMessage(Message message);
    void onInterceptEventMessage(Message message);
}
