// Stand-in for the wakelock_plus plugin's NoActivityException: the wake lock needs an activity's window and
// no activity shows the engine.
package dev.fluttercommunity.plus.wakelock;

public class NoActivityException extends Exception {
    public NoActivityException() {
        super("wakelock requires a foreground activity");
    }
}
