package player.event;

import base.BaseEventMessage;

public final class EventMessage2 extends BaseEventMessage {

    public static final Companion Companion = new Companion(null);
    public EventMessage2() {
        // Always passes BaseEventMessage.DEFAULT, since this constructor takes no arguments.
        super(BaseEventMessage.DEFAULT);
    }
}
