// Stand-in for the audioplayers Flutter plugin's Android side (a pub package, served by no Maven
// registry): the task posted on the plugin's handler when a player's clip has ended (kind 0); it
// tells Dart through the player's event sink.
package xyz.luan.audioplayers;

import java.util.Collections;

import xyz.luan.audioplayers.player.b_2;

public final class c_2 implements Runnable {
    private final Object target;
    private final int kind;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            b_2 player = (b_2) target;
            if (player.b.b != null) {
                player.b.b.success(Collections.singletonMap("event", "audio.onComplete"));
            }
        }
    }
}
