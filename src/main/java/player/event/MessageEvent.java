package player.event;

import org.greenrobot.eventbus.ThreadMode;

/**
 * An event posted on the app's EventBus: its type, the thread its subscribers run on, whether it
 * is sticky, and what it carries (looper) with an enabled flag.
 */
public abstract class MessageEvent {

    public final ThreadMode threadMode;
    public final boolean sticky;
    public boolean enabled;
    public Object looper;
    private final int eventType;

    protected MessageEvent(int type, ThreadMode threadMode, boolean sticky) {
        this.eventType = type;
        this.threadMode = threadMode;
        this.sticky = sticky;
    }

    public int getType() {
        return eventType;
    }
}
