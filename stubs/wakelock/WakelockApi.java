// Stand-in for the wakelock_plus plugin's wake lock (the app's R8 copy names it wakelock.WakelockApi): keeps
// the screen of the activity showing the engine on, through its window's FLAG_KEEP_SCREEN_ON.
package wakelock;

import android.app.Activity;
import android.view.WindowManager;
import dev.fluttercommunity.plus.wakelock.NoActivityException;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import unnamed.ToggleMessage;

public final class WakelockApi implements unnamed.WakelockPlusApi {
    private ActivityPluginBinding activityHolder;

    public ActivityPluginBinding getActivityHolder() {
        return activityHolder;
    }

    public void setActivityHolder(ActivityPluginBinding activityHolder) {
        this.activityHolder = activityHolder;
    }

    public void toggle(ToggleMessage message) throws NoActivityException {
        Activity activity = activityHolder == null ? null : activityHolder.getActivity();
        if (activity == null) {
            throw new NoActivityException();
        }
        if (Boolean.TRUE.equals(message.getEnable())) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
