// Stand-in for the audioplayers Flutter plugin's Android side (a pub package, served by no Maven
// registry): what the player does when a clip ends. Only what the app's code names.
package xyz.luan.audioplayers;

public enum ReleaseMode {
    RELEASE,
    LOOP,
    STOP
}
