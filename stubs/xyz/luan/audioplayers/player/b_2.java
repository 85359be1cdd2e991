// Stand-in for the audioplayers Flutter plugin's Android side (a pub package, served by no Maven
// registry): one player (under its shrunk name b_2, as the app's code names it), with its plugin
// (a), its release mode (j), stop (j()) and the sink its events go to (b.b).
package xyz.luan.audioplayers.player;

import android.media.MediaPlayer;

import io.flutter.plugin.common.EventChannel;
import xyz.luan.audioplayers.AudioplayersPlugin;
import xyz.luan.audioplayers.ReleaseMode;

public class b_2 {
    public final AudioplayersPlugin a;
    public final Events b = new Events();
    public ReleaseMode j = ReleaseMode.RELEASE;
    public final MediaPlayer player;

    public b_2(AudioplayersPlugin a, MediaPlayer player) {
        this.a = a;
        this.player = player;
    }

    /** Stops playback; in RELEASE mode the player is also released. */
    public void j() {
        player.stop();
        if (j == ReleaseMode.RELEASE) {
            player.release();
        }
    }

    /** The player's event stream to Dart; b is null until Dart listens. */
    public static class Events {
        public EventChannel.EventSink b;
    }
}
