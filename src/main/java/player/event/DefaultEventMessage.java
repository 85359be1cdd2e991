/*
 * Passes the base class's DEFAULT value to BaseEventMessage and adds no behaviour of its own.
 */
package player.event;

import base.BaseEventMessage;

public final class DefaultEventMessage extends BaseEventMessage {

    public static final Companion Companion = new Companion(null);
    public DefaultEventMessage() {
        super(BaseEventMessage.DEFAULT);
    }
}
