// Stand-in for the audioplayers Flutter plugin's Android side (a pub package, served by no Maven
// registry): the plugin object a player belongs to, with the main-thread handler (h) its events
// are posted on.
package xyz.luan.audioplayers;

import android.os.Handler;
import android.os.Looper;

public class AudioplayersPlugin {
    public final Handler h = new Handler(Looper.getMainLooper());
}
