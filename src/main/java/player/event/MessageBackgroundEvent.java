/*
 * Carries an int type and an optional string payload as an event for EventBus, asking for delivery
 * on the BACKGROUND thread mode. Equality and hashing use only the type, so two events with equal
 * types but different data compare equal and share a hash.
 */
package player.event;

import org.greenrobot.eventbus.ThreadMode;

public final class MessageBackgroundEvent extends MessageEvent {

    public final int type;
    public String data;

    /**
     * 基于 EventBus 的 EventMessage 方式，使用后台线程发送订阅者方法
     */
    public MessageBackgroundEvent(int type) {
        // The type goes to the parent and is also kept in this class's own field, which getType
        // returns.
        super(type, ThreadMode.BACKGROUND, false);
        this.type = type;
    }

    @Override
    public int getType() {
        return this.type;
    }

    public String toString() {
        return "MessageBackgroundEvent(type=" + this.type + ", data=" + this.data + ") " + super.toString();
    }

    public int hashCode() {
        return Integer.hashCode(this.type);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MessageBackgroundEvent)) {
            return false;
        } else {
            MessageBackgroundEvent event = (MessageBackgroundEvent) other;
            return this.type == event.type;
        }
    }
}
